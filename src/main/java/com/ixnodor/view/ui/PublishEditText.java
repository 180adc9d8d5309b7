/*
 * An EditText that registers itself as its own TextWatcher and key listener, forwards text changes
 * to one external watcher, and treats URLSpan ranges as single units for cursor placement,
 * deletion and export. The field suppressDeleteCallback links onKey and afterTextChanged: a delete
 * key-down sets it, and the next text change clears it. updateAtMentions rebuilds atIds and
 * atIndex from the current spans, and the two getters return whatever the last call stored.
 */
package com.ixnodor.view.ui;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

public class PublishEditText extends EditText implements TextWatcher,View.OnKeyListener {

	private OnDeleteOrInputListener deleteOrInputListener;
	
	private OnSelectionChangeListener selectionChangeListener;
	
	/**
	 * Holds at most one watcher, and each addTextChangedListener call replaces the previous one.
	 */
	private TextWatcher externalWatcher;
	
	private String[] atIds;
	
	private String atIndex;
	
	/**
	 * Set by a delete key-down in onKey and cleared in afterTextChanged, so the change that
	 * follows a delete key skips onTextDeleted.
	 */
	private boolean suppressDeleteCallback;
	
	public static interface OnDeleteOrInputListener {
		//when text changed by user delete or inserted
		boolean onDeleteKeyDown();
		void onTextDeleted();
	}
	
	public static interface OnSelectionChangeListener {
		void onSelectionChanged2();
	}
	
	public PublishEditText(Context context) {
		super(context);
		initListeners();
	}
	
	public PublishEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initListeners();
	}

	public PublishEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		initListeners();
	}
	
	private void initListeners() {
		// Registers through super because the overridden addTextChangedListener only stores the
		// watcher; this instance is the watcher it registers, and it forwards each callback to
		// externalWatcher.
		super.addTextChangedListener(this);
		this.setOnKeyListener(this);
	}
	
	/**
	 * Turns typing on or off: a non-editable field takes no focus and shows no cursor.
	 */
	public void setEditable(boolean editable) {
		setFocusable(editable);
		setFocusableInTouchMode(editable);
		setCursorVisible(editable);
	}

	public void setDeleteOrInput(OnDeleteOrInputListener listener) {
		deleteOrInputListener = listener;
	}
	
	public void setSelectionChange(OnSelectionChangeListener listener) {
		this.selectionChangeListener = listener;
	}
	
	/**
	 * Replaces the stored watcher instead of adding one; passing null stops forwarding.
	 */
	public void addTextChangedListener(TextWatcher watcher) {
		externalWatcher = watcher;
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		Log.i("onTextChanged", "start---  " + start + "-------before---  " + before + "-----count-----  " + count);
		if(externalWatcher!=null) {
			externalWatcher.onTextChanged(s, start, before, count);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		Log.i("beforeTextChanged", "start---  " + start + "-------after---  " + after + "-----count-----  " + count);
		if(externalWatcher!=null) {
			externalWatcher.beforeTextChanged(s, start, count, after);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		Log.i("afterTextChanged", s.toString());
		if(externalWatcher!=null) {
			externalWatcher.afterTextChanged(s);
		}
		// onTextDeleted runs for every text change except the one right after a delete key-down,
		// and the flag is reset either way.
		if(!suppressDeleteCallback) {
			if(deleteOrInputListener!=null) {
				deleteOrInputListener.onTextDeleted();
			}
		}
		suppressDeleteCallback = false;
	}

	@Override
	protected void onSelectionChanged(int selStart, int selEnd) {
		Log.i("onSelectionChanged", "selStart: " + selStart + "    selEnd: " + selEnd);
		super.onSelectionChanged(selStart, selEnd);
		if(selectionChangeListener!=null) {
			selectionChangeListener.onSelectionChanged2();
		}
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean action = false;
		if(keyCode == KeyEvent.KEYCODE_DEL)
		{
			if(event.getAction() == KeyEvent.ACTION_UP)
			{
				action = false;
				Log.i("onKey", "ACTION_UP-" + action);
			}
			else
			{
				//拦截删除键按下事件
				suppressDeleteCallback = true;
				if(deleteOrInputListener!=null)
					action = deleteOrInputListener.onDeleteKeyDown();
				Log.i("onKey", "ACTION_DOWN-" + action);
			}
		}
		return action;
	}
	
	public void snapSelectionToSpanEdge() {
		if (TextUtils.isEmpty(getText())) return;
		
		int selStart = this.getSelectionStart();
		int selEnd = this.getSelectionEnd();
		boolean update = false;

		// The cast requires the Editable to be a SpannableStringBuilder.
		SpannableStringBuilder text = (SpannableStringBuilder) getText();

		for (URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
			int spanStart = text.getSpanStart(span);
			int spanEnd = text.getSpanEnd(span);
			int middle = spanStart + (spanEnd-spanStart)/2;
			int newStart = selStart;
			int newEnd = selEnd;
			
			// Moves a start strictly inside a span to its nearer edge: with span 10..20 and middle
			// 15, start 12 becomes 10 and start 17 becomes 20.
			if(selStart > spanStart && selStart < spanEnd) {
				newStart = selStart - spanStart < middle - spanStart ? spanStart : spanEnd;
				update = true;
			}
			// Here selEnd - spanEnd is negative and middle - spanStart is not, so the end always
			// moves to spanEnd, e.g. end 12 in span 10..20 becomes 20.
			if(selStart != selEnd && selEnd < spanEnd && selEnd > spanStart) {
				newEnd = selEnd - spanEnd < middle - spanStart ? spanEnd : spanStart;
				update = true;
			}
			
			// Only the first span that needs an adjustment is applied.
			if(update) {
				setSelection(newStart, newEnd);
				break;
			}
			
		}
		
	}
	

	/**
	 * When the cursor sits right after a span, selects the whole span so that
	 * the following delete removes it at once.
	 *
	 * @return always false, the delete key input is not consumed
	 */
	public boolean skipSpanOnDelete() {
		boolean skipBack = false;
		if (TextUtils.isEmpty(getText())) return skipBack;
		
		int selStart = this.getSelectionStart();
		int selEnd = this.getSelectionEnd();
		
		// Only a collapsed cursor qualifies; an existing range is left for the delete to remove.
		if(selStart != selEnd) return skipBack;

		SpannableStringBuilder text = (SpannableStringBuilder) getText();

		for (URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
			int spanEnd = text.getSpanEnd(span);
			// With a span over 4..9 and the cursor at 9, the selection becomes 4..9 and the first
			// such span found wins.
			if (selEnd == spanEnd) {
				int spanStart = text.getSpanStart(span);
				Selection.setSelection(text, spanStart, spanEnd);
				break;
			}
		}
		return skipBack;
	}

	public String[] getAtIds() {
		return atIds;
	}
	
	public String getAtIndex() {
		return atIndex;
	}
	
	public void updateAtMentions() {
		if (TextUtils.isEmpty(getText())) {
			atIds = null;
			atIndex = null;
		} else {
			Editable text = getText();
			URLSpan[] spans = text.getSpans(0, getText().length(), URLSpan.class);
			if(spans==null||spans.length<1) {
				atIds = null;
				atIndex = null;
			} else {
				atIds = new String[spans.length];
				StringBuffer sb = new StringBuffer("[");
				for(int i =0;i<spans.length;i++) {
					if(i>0) {
						sb.append(",");
					}
					sb.append("{\"id\":\""+escapeJson(spans[i].getURL())+"\",");
					sb.append("\"name\":\""+escapeJson(text.subSequence(text.getSpanStart(spans[i]), text.getSpanEnd(spans[i])))+"\",");
					// The index is the span's start offset, written as a quoted string rather than
					// a JSON number.
					sb.append("\"index\":\""+text.getSpanStart(spans[i])+"\"}");
					atIds[i] = spans[i].getURL();
				}
				sb.append("]");
				atIndex = sb.toString();
			}
		}
	}

	// escapes backslashes and quotes so values stay inside their JSON strings
	private static String escapeJson(CharSequence value) {
		return String.valueOf(value).replace("\\", "\\\\").replace("\"", "\\\"");
	}
	
}
