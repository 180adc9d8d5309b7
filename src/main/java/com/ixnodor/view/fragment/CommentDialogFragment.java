/*
 * Shows a translucent dialog for writing a comment on an Atlas set, or a reply to one Comment, and
 * posts it to the comment API. showCommentDialog creates the dialog and fills the activity, group
 * and replyTo fields; onCreate reads group and replyTo back from the arguments when the framework
 * restores it. initViews finds the views, slides the input area in and builds the emoticon popup,
 * and bindClickListeners wires the small listener classes, each holding this fragment and touching
 * its package-private fields. Sending goes through postComment, whose response handler slides the
 * dialog out and updates the set's comment count.
 */
package com.ixnodor.view.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hike.libary.activity.AbstractFragmentActivity;
import com.hike.libary.http.HttpClient2;
import com.hike.libary.http.RequestParams;
import com.ixnodor.R;
import com.ixnodor.activity.MainActivity;
import com.ixnodor.activity.TplusApplication;
import com.ixnodor.emotion.AtURLSpan;
import com.ixnodor.model.Atlas;
import com.ixnodor.model.Comment;
import com.ixnodor.model.User;
import com.ixnodor.util.AppConstants.ApiUrls;
import com.ixnodor.util.MiscUtils;
import com.ixnodor.util.ToastUtil;
import com.ixnodor.view.ui.PublishEditText;
import com.ixnodor.view.ui.adapter.EmoticonAdapter;
import com.ixnodor.view.ui.adapter.EmoticonPagerAdapter;

import java.util.ArrayList;
import java.util.Set;

public class CommentDialogFragment extends BaseTrackedFragment
      implements EmoticonAdapter.OnEmoticonSelectedListener {

   public static final String TAG = CommentDialogFragment.class
         .getSimpleName();
   /**
    * Set by showCommentDialog, as are group and replyTo; a restored dialog sets them in onCreate.
    */
   MainActivity activity;
   PublishEditText contentInput;
   private TextView contentCountView, postView;
   private ImageView emoticonsButton;
   /**
    * Emoticon picker popup, built in initViews through initEmoticonPopup; the toggle and close
    * listeners call it directly, so it has to be built before they run.
    */
   PopupWindow popupWindow;
   /**
    * The set being commented on; its itemId is sent as atlasId, and its commentNum is raised by
    * one after a successful post.
    */
   Atlas group;
   /**
    * Comment being answered, or null for a plain comment; it chooses the hint, the replyId sent
    * and the toast text, and the response handler clears it after any parsed reply except a login
    * timeout.
    */
   Comment replyTo;
   View footerLayout;
   private TextView atButton;
   /**
    * Optional; receives the comments parsed from a successful post response.
    */
   ReplyListener replyListener;
   private View commentLayout;
   /**
    * True while no slide-out animation is running; HideAnimationListener clears it when the
    * slide-out starts and sets it again when it ends, so slideOutAndDismiss ignores calls made in
    * between.
    */
   boolean ready = true;

   /**
    * Callback for the list of comments parsed from a successful post response.
    */
   public interface ReplyListener {
      void onReplied( ArrayList<Comment> comments );
   }

   /**
    * The host is the MainActivity the fragment is currently attached to, read through getActivity
    * rather than from the activity field.
    */
   @Override
   public AbstractFragmentActivity getHostActivity() {
      return getMainActivity();
   }

   @Override
   public void onCreate( Bundle savedInstanceState ) {
      // 去掉标题
      setStyle( DialogFragment.STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar );
      // A dialog that the framework restores reads its set and reply target from the arguments.
      if ( savedInstanceState != null ) {
         // A restored instance was made by the framework, so the field set by showCommentDialog is
         // empty and is taken from the attached host instead.
         activity = getMainActivity();
         group = (Atlas) getArguments().getSerializable( "group" );
         replyTo = (Comment) getArguments().getSerializable( "replyTo" );
      }
      super.onCreate( savedInstanceState );
   }

   @Override
   public View onCreateView( LayoutInflater inflater, ViewGroup container,
         Bundle savedInstanceState ) {
      // 去掉背景色
      getDialog().getWindow().setBackgroundDrawable(
            new ColorDrawable( Color.TRANSPARENT ) );
      return super.onCreateView( inflater, container, savedInstanceState );
   }

   public void setReplyListener( ReplyListener replyListener ) {
      this.replyListener = replyListener;
   }


   /**
    * Public, so the framework can make the dialog again when it restores it; the app's own
    * instances come from showCommentDialog.
    */
   public CommentDialogFragment() {
   }

   @Override
   protected void onViewInflated( View contentView ) {
   }

   @Override
   public void setupTexts() {
   }

   /**
    * Receives the inflated comment_popwindow layout; the fields it fills are used by
    * bindClickListeners and by every listener, so they must be set before those run.
    */
   @Override
   public void initViews( View contentView ) {
      contentInput = (PublishEditText) contentView
            .findViewById( R.id.chat_content );
      postView = (TextView) contentView.findViewById( R.id.post_view );
      atButton = (TextView) contentView.findViewById( R.id.at_button );
      footerLayout = contentView.findViewById( R.id.footer_layout );
      emoticonsButton = (ImageView) contentView
            .findViewById( R.id.emoticons_button );
      contentCountView = (TextView) contentView.findViewById( R.id.content_num );
      commentLayout = contentView.findViewById( R.id.comment_layout );
      // For a reply, the hint shows the replied comment's nickname between 回复 and a colon.
      if ( replyTo != null ) {
         contentInput.setHint( "回复" + replyTo.nickname + ":" );
      }
      // 输入区从上方滑入
      TranslateAnimation animation = new TranslateAnimation( 0, 0, -1000, 0 );
      // The 500 ms slide-in matches the delay before the keyboard is raised below, so the keyboard
      // comes up as the input area lands.
      animation.setDuration( 500 );
      footerLayout.startAnimation( animation );
      // Once the input has landed, the keyboard is brought up for it.
      new Handler().postDelayed( new CommentDialogFragment$11( this ), 500 );
      // Built here so that popupWindow exists before the click listeners can touch it.
      initEmoticonPopup();
   }

   @Override
   public void bindClickListeners() {
      contentInput.setOnClickListener( new PopupToggleListener( this ) );
      // This hook opens the user picker when an @ is typed, and it hands the delete key back to
      // the field's skipSpanOnDelete.
      contentInput
            .setDeleteOrInput( new EditTextInputListener( this ) );
      contentInput.setSelectionChange( new SelectionChangeListener( this ) );
      contentInput
            .addTextChangedListener( new CountTextWatcher( this ) );
      emoticonsButton
            .setOnClickListener( new EmoticonToggleListener( this ) );
      postView.setOnClickListener( new SendCommentListener( this ) );
      atButton.setOnClickListener( new AtButtonListener( this ) );
      // A tap on commentLayout closes the popup and the keyboard, then slides the dialog out.
      commentLayout.setOnClickListener( new CloseCommentListener( this ) );
   }

   // 把整个弹窗tranlate出去,回调消失dialog
   final void slideOutAndDismiss() {
      // Guards against a second slide-out while one is running, for example one started by a close
      // tap followed by one from the post handler's onStart.
      if ( ready ) {
         TranslateAnimation animation = new TranslateAnimation( 0, 0, 0, -1000 );
         animation.setDuration( 500 );
         footerLayout.startAnimation( animation );
         // The end callback of this animation is what dismisses the dialog.
         animation.setAnimationListener( new HideAnimationListener( this ) );
      }
   }

   /**
    * isOnClick travels through the picker and back to insertAtMention: it is true from the @
    * button and false when an @ was typed.
    */
   void showAtUserPicker( boolean isOnClick ) {
      SelectUserDialog.show( activity, new UserPickListener( this ), isOnClick );
   }

   void insertAtMention( User user, boolean isOnClick ) {
      if ( null != user ) {
         int index = contentInput
               .getSelectionStart();
         Editable text = contentInput
               .getText();
         SpannableString s = new SpannableString( "@" + user.nickname );
         s.setSpan( new AtURLSpan( user.itemId ), 0, s.length(),
               Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );
         if ( !isOnClick ) {
            // 输入框点击@触发
            text.replace( index - 1, index, s );
            // Typed case: with the cursor at 5 just after the @, the @ at 4..5 is replaced by a
            // span of length 4 that ends at 8 = 5 + 4 - 1, which is where the space goes.
            text.insert( index + s.length() - 1, " " );
         } else {
            // @按钮点击触发
            text.insert( index, s );
            // Button case: nothing is replaced, so the span starts at the cursor and the space
            // follows it; a cursor at 5 and a span of length 4 put the space at 9.
            text.insert( index + s.length(), " " );
         }
         // 使得经过插入@后还能触发onTextChange
         new Handler().postDelayed( new Runnable() {

            @Override
            public void run() {
               // Passing before and count as 0 re-runs PublishEditText's own change handling at
               // the current cursor.
               contentInput.onTextChanged(
                     contentInput.getText(),
                     contentInput.getSelectionStart(), 0, 0 );
            }
         }, 200 );
      }
   }

   // 切换键盘状态
   public void toggleKeyboard( View focusView ) {
      InputMethodManager imm = (InputMethodManager) activity
            .getSystemService( MainActivity.INPUT_METHOD_SERVICE );
      // toggleSoftInput flips the keyboard's current state, showing it if it is hidden;
      // HIDE_NOT_ALWAYS lets the hide step leave a keyboard that was forced open.
      imm.toggleSoftInput( 0, InputMethodManager.HIDE_NOT_ALWAYS );
   }

   /**
    * The limit is 140 units as measured by MiscUtils.getStringWidth; a width of 141 gives -1,
    * which shows a toast and returns false.
    */
   final boolean isWithinLimit() {
      String content = contentInput.getText().toString();
      int temp = 140 - MiscUtils.getStringWidth( content );
      if ( temp >= 0 ) {
         return true;
      } else {
         ToastUtil.showToast( activity, "不能超过140个字" );
         return false;
      }
   }

   /**
    * Shows how many of the 140 units are left: a width of 30 shows 110 in gray, and a width of 150
    * shows -10 in red.
    */
   final void updateContentCount() {
      String content = contentInput.getText().toString();
      int temp = 140 - MiscUtils.getStringWidth( content );
      if ( temp == 140 ) {
         contentCountView.setText( "140" );
      } else {
         contentCountView.setText( String.valueOf( temp ) );
      }
      if ( temp < 0 ) {
         contentCountView.setTextColor( 0xFFFF0000 );
      } else if ( temp >= 0 && temp <= 140 ) {
         contentCountView.setTextColor( activity.getResources()
               .getColor( R.color.maingray1 ) );
      }
   }

   /**
    * replyId is sent only when it is non-empty, so null posts a plain comment; the mention fields
    * come from contentInput.
    */
   void postComment( String replyId, String content ) {
      RequestParams params = new RequestParams();
      params.put( "atlasId", group.itemId );
      params.put( "content", content );
      if ( !TextUtils.isEmpty( replyId ) ) {
         params.put( "replyId", replyId );
      }
      // Runs before the mention values are read below.
      contentInput.updateAtMentions();
      String atIndex = contentInput.getAtIndex();
      if ( !TextUtils.isEmpty( atIndex ) ) {
         params.put( "atIndex", atIndex );
      }
      String atIds[] = contentInput.getAtIds();
      if ( null != atIds && atIds.length > 0 ) {
         for ( int i = 0; i < atIds.length; i++ ) {
            // Each id is added under the same "at" key, once per entry in atIds.
            params.put( "at", atIds[i] );
         }
      }
      // The response is handled by PostCommentHandler, whose onStart slides this dialog out.
      activity.getHttpClient().post( activity, ApiUrls.commentAddUrl(),
         params, new PostCommentHandler( this ) );
   }

   // 初始化表情弹窗
   private void initEmoticonPopup() {
      View view = View.inflate( getMainActivity(),
            R.layout.emoticons_popup, null );
      ViewPager emoticonsViewPager = (ViewPager) view
            .findViewById( R.id.emoticons_pager );
      emoticonsViewPager.setOffscreenPageLimit( 3 );
      // Every emoticon key cached by the application becomes an entry, in the key set's iteration
      // order.
      Set<String> emoticonsSet = TplusApplication.getInstance()
            .getEmotionBitmaps().keySet();
      ArrayList<String> emoticons = new ArrayList<String>();
      emoticons.addAll( emoticonsSet );
      EmoticonPagerAdapter emoticonsAdapter = new EmoticonPagerAdapter(
            activity, emoticons, this );
      emoticonsViewPager.setAdapter( emoticonsAdapter );
      // The popup is half the screen tall and not focusable, so the input keeps its focus while
      // the popup shows.
      popupWindow = new PopupWindow( view, LayoutParams.MATCH_PARENT,
            activity.getScreenHeight() / 2,
            false );
      // A background drawable is set so that touches outside the popup can dismiss it.
      popupWindow.setBackgroundDrawable( new ColorDrawable() );
      popupWindow.setOutsideTouchable( true );
      TextView backView = (TextView) view.findViewById( R.id.back );
      backView.setOnClickListener( new ClosePopupListener( this ) );
   }

   /**
    * Inserts the emoticon key text at the selection start; any selected text is kept and follows
    * the inserted key.
    */
   @Override
   public void onEmoticonSelected( String bigKey ) {
      int ccp = contentInput.getSelectionStart();
      Editable editable = contentInput.getText();
      editable.insert( ccp, bigKey );
   }

   @Override
   public HttpClient2 getHttpClient() {
      return getMainActivity().getHttpClient();
   }

   public MainActivity getMainActivity() {
      return (MainActivity) getActivity();
   }

   /**
    * group and replyTo are also put into the arguments, which is where onCreate reads them back on
    * restore; the reply listener is set only on this instance.
    */
   public static void showCommentDialog( MainActivity activity, Atlas group,
      Comment replyTo, ReplyListener replyListener, TextView textView ) {

      FragmentManager fm = activity.getSupportFragmentManager();

      CommentDialogFragment confirmDialog = new CommentDialogFragment();
      confirmDialog.activity = activity;
      confirmDialog.group = group;
      confirmDialog.replyTo = replyTo;
      confirmDialog.setReplyListener( replyListener );
      Bundle args = new Bundle();
      args.putSerializable( "group", group );
      args.putSerializable( "replyTo", replyTo );
      confirmDialog.setArguments( args );
      confirmDialog.show( fm, TAG );
   }

   /**
    * Inflated without attaching, because the dialog adds the view itself.
    */
   @Override
   public View createView( LayoutInflater inflater, ViewGroup container ) {
      return inflater.inflate( R.layout.comment_popwindow, container, false );
   }

   @Override
   public String getPageTitle() {
      return null;
   }
}
