// Stand-in for the Gotye IM SDK (com.gotye.api): an in-memory chat service on this device. There is
// no IM server: login and logout only change the local state, sent messages are kept in their
// session in memory (one set of sessions per login name); a message sent to another user is also
// put, unread, into that user's sessions for the next login. Every listener is told on the main
// thread.
package com.gotye.api;

import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.gotye.api.listener.ChatListener;
import com.gotye.api.listener.GotyeListener;
import com.gotye.api.listener.LoginListener;
import com.gotye.api.listener.NotifyListener;
import com.gotye.api.listener.PlayListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class GotyeAPI {

    private static final int CODE_OK = 0;
    private static final int CODE_FAILED = 1;
    private static final int CODE_OFFLINE = 2;
    /** How many older messages one "load more" adds. */
    private static final int PAGE_SIZE = 10;

    private static final GotyeAPI instance = new GotyeAPI();

    private final List<GotyeListener> listeners = new CopyOnWriteArrayList<GotyeListener>();
    private final Map<String, GotyeUser> users = new HashMap<String, GotyeUser>();
    /** Login name -> (target key -> session). */
    private final Map<String, Map<String, Session>> sessionsByLogin = new HashMap<String, Map<String, Session>>();
    private final Set<String> activeSessions = new HashSet<String>();
    private final Set<GotyeChatTargetType> textFilterEnabled = new HashSet<GotyeChatTargetType>();

    private GotyeUser loginUser;
    private boolean online;

    private GotyeChatTarget talkTarget;
    private long talkStart;
    private volatile MediaRecorder recorder;
    private File talkFile;
    private MediaPlayer player;

    private final Runnable autoStopTalk = new Runnable() {
        public void run() {
            stopTalk();
        }
    };

    /** The messages exchanged with one target; the newest {@code loaded} are listed. */
    private static class Session {
        final GotyeChatTarget target;
        final List<GotyeMessage> messages = new ArrayList<GotyeMessage>();
        int loaded;

        Session(GotyeChatTarget target) {
            this.target = target;
        }
    }

    public static GotyeAPI getInstance() {
        return instance;
    }

    /**
     * Logs the named user in. With no server there is no password to check; the login listeners
     * are told on the main thread, and isOnLine turns 1 just before they are.
     */
    public synchronized int login(String name, String password) {
        if (name == null || name.length() == 0) {
            return CODE_FAILED;
        }
        final GotyeUser user = userFor(name);
        loginUser = user;
        post(new Runnable() {
            public void run() {
                synchronized (GotyeAPI.this) {
                    online = true;
                }
                for (GotyeListener l : listeners) {
                    if (l instanceof LoginListener) {
                        ((LoginListener) l).onLogin(CODE_OK, user);
                    }
                }
            }
        });
        return CODE_OK;
    }

    /** isOnLine turns 0 and the login listeners are told onLogout(0) on the main thread. */
    public synchronized int logout() {
        post(new Runnable() {
            public void run() {
                synchronized (GotyeAPI.this) {
                    online = false;
                }
                for (GotyeListener l : listeners) {
                    if (l instanceof LoginListener) {
                        ((LoginListener) l).onLogout(CODE_OK);
                    }
                }
            }
        });
        return CODE_OK;
    }

    /** 1 while logged in, 0 otherwise. */
    public synchronized int isOnLine() {
        return online ? 1 : 0;
    }

    /** The user of the last login (kept after logout); null before any login. */
    public synchronized GotyeUser getLoginUser() {
        return loginUser;
    }

    public void addListener(GotyeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(GotyeListener listener) {
        listeners.remove(listener);
    }

    /** Stores the user's details (the nickname); the picture path is not used. */
    public synchronized int reqModifyUserInfo(GotyeUser user, String imagePath) {
        users.put(user.getName(), user);
        if (loginUser != null && loginUser.getName().equals(user.getName())) {
            loginUser = user;
        }
        return CODE_OK;
    }

    /** The known user of that name, made on first use. */
    public synchronized GotyeUser getUserDetail(String name, boolean forceRequest) {
        return userFor(name);
    }

    public synchronized List<GotyeChatTarget> getSessionList() {
        List<Session> list = new ArrayList<Session>(sessions().values());
        Collections.sort(list, new Comparator<Session>() {
            public int compare(Session a, Session b) {
                return Long.compare(lastId(b), lastId(a));
            }
        });
        List<GotyeChatTarget> targets = new ArrayList<GotyeChatTarget>();
        for (Session s : list) {
            targets.add(s.target);
        }
        return targets;
    }

    public synchronized int deleteSession(GotyeChatTarget target, boolean alsoRemoveMessages) {
        if (sessions().remove(target.key()) != null) {
            notifyStateChanged();
        }
        return CODE_OK;
    }

    public synchronized GotyeMessage getLastMessage(GotyeChatTarget target) {
        Session s = sessions().get(target.key());
        return s == null || s.messages.isEmpty() ? null : s.messages.get(s.messages.size() - 1);
    }

    /**
     * The listed messages with the target, oldest first, as a new list. With loadMore, one more
     * page of older messages is listed first and the chat listeners get onGetMessageList.
     */
    public synchronized List<GotyeMessage> getMessageList(GotyeChatTarget target, boolean loadMore) {
        Session s = sessions().get(target.key());
        List<GotyeMessage> list = new ArrayList<GotyeMessage>();
        if (s != null) {
            if (loadMore) {
                s.loaded = Math.min(s.messages.size(), s.loaded + PAGE_SIZE);
            }
            list.addAll(s.messages.subList(s.messages.size() - s.loaded, s.messages.size()));
        }
        if (loadMore) {
            final List<GotyeMessage> page = new ArrayList<GotyeMessage>(list);
            post(new Runnable() {
                public void run() {
                    for (GotyeListener l : listeners) {
                        if (l instanceof ChatListener) {
                            ((ChatListener) l).onGetMessageList(CODE_OK, page);
                        }
                    }
                }
            });
        }
        return list;
    }

    public synchronized int getUnreadMessageCount(GotyeChatTarget target) {
        Session s = sessions().get(target.key());
        return s == null ? 0 : unread(s);
    }

    public synchronized int getTotalUnreadMessageCount() {
        int total = 0;
        for (Session s : sessions().values()) {
            total += unread(s);
        }
        return total;
    }

    public synchronized int markMessagesAsRead(GotyeChatTarget target, boolean all) {
        Session s = sessions().get(target.key());
        if (s != null && unread(s) > 0) {
            for (GotyeMessage m : s.messages) {
                if (m.status == GotyeMessageStatus.GotyeMessageStatusUnread) {
                    m.status = GotyeMessageStatus.GotyeMessageStatusRead;
                }
            }
            notifyStateChanged();
        }
        return CODE_OK;
    }

    /** The open chat: its messages count as read. */
    public synchronized int activeSession(GotyeChatTarget target) {
        activeSessions.add(target.key());
        return markMessagesAsRead(target, true);
    }

    public synchronized int deactiveSession(GotyeChatTarget target) {
        activeSessions.remove(target.key());
        return CODE_OK;
    }

    /** No room is ever joined here, so this only closes the room's chat. */
    public synchronized int leaveRoom(GotyeRoom room) {
        return deactiveSession(room);
    }

    /** Recorded per target type; the stand-in has no word list, so texts pass unchanged. */
    public synchronized void enableTextFilter(GotyeChatTargetType type, boolean enabled) {
        if (enabled) {
            textFilterEnabled.add(type);
        } else {
            textFilterEnabled.remove(type);
        }
    }

    /**
     * Stores the message at the end of its session and reports it: status sent and code 0 while
     * online, status sending-failed and a non-zero code when offline. A resent message keeps its
     * place.
     */
    public synchronized int sendMessage(final GotyeMessage message) {
        Session s = sessionFor(peerOf(message));
        if (!s.messages.contains(message)) {
            s.messages.add(message);
            s.loaded++;
        }
        message.status = GotyeMessageStatus.GotyeMessageStatusSending;
        final int code = online ? CODE_OK : CODE_OFFLINE;
        if (code == CODE_OK) {
            deliver(message);
        }
        post(new Runnable() {
            public void run() {
                message.status = code == CODE_OK ? GotyeMessageStatus.GotyeMessageStatusSent
                        : GotyeMessageStatus.GotyeMessageStatusSendingFailed;
                for (GotyeListener l : listeners) {
                    if (l instanceof ChatListener) {
                        ((ChatListener) l).onSendMessage(code, message);
                    }
                }
            }
        });
        return code;
    }

    /**
     * A message to another user lands, unread, in that user's session with the sender, where the
     * receiver finds it on the next login on this service.
     */
    private void deliver(GotyeMessage message) {
        GotyeChatTarget to = message.getReceiver();
        GotyeChatTarget from = message.getSender();
        if (!(to instanceof GotyeUser) || from == null || to.equals(from)) {
            return;
        }
        Map<String, Session> inbox = sessionsByLogin.get(to.getName());
        if (inbox == null) {
            inbox = new HashMap<String, Session>();
            sessionsByLogin.put(to.getName(), inbox);
        }
        Session s = inbox.get(from.key());
        if (s == null) {
            s = new Session(from);
            inbox.put(from.key(), s);
        }
        GotyeMessage copy = new GotyeMessage(message.getType(), from, to, message.getText(), message.getMedia());
        copy.putExtraData(message.extraData());
        copy.status = GotyeMessageStatus.GotyeMessageStatusUnread;
        s.messages.add(copy); // listed once the receiver loads the history
    }

    public synchronized int deleteMessage(GotyeMessage message) {
        Session s = sessions().get(peerOf(message).key());
        if (s != null && s.messages.remove(message) && s.loaded > s.messages.size()) {
            s.loaded = s.messages.size();
        }
        return CODE_OK;
    }

    /** Media files are all on this device, so the download is reported done at once. */
    public int downloadMediaInMessage(final GotyeMessage message) {
        post(new Runnable() {
            public void run() {
                for (GotyeListener l : listeners) {
                    if (l instanceof ChatListener) {
                        ((ChatListener) l).onDownloadMediaInMessage(CODE_OK, message);
                    }
                }
            }
        });
        return CODE_OK;
    }

    /**
     * Starts recording a voice message to the target with the microphone, stopping by itself after
     * maxDurationMs. The chat listeners get onStartTalk.
     */
    public synchronized int startTalk(final GotyeChatTarget target, WhineMode mode, int maxDurationMs) {
        if (talkTarget != null) {
            return CODE_FAILED;
        }
        talkTarget = target;
        talkStart = SystemClock.elapsedRealtime();
        MediaRecorder r = new MediaRecorder();
        try {
            // the temporary directory is the app's cache directory on Android
            File file = File.createTempFile("gotye_voice_", ".amr");
            r.setAudioSource(MediaRecorder.AudioSource.MIC);
            r.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            r.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            r.setOutputFile(file.getPath());
            r.prepare();
            r.start();
            recorder = r;
            talkFile = file;
        } catch (Exception e) {
            r.release();
        }
        final int code = recorder != null ? CODE_OK : CODE_FAILED;
        post(new Runnable() {
            public void run() {
                for (GotyeListener l : listeners) {
                    if (l instanceof ChatListener) {
                        ((ChatListener) l).onStartTalk(code, false, target.getType().ordinal(), target);
                    }
                }
            }
        });
        new Handler(Looper.getMainLooper()).postDelayed(autoStopTalk, maxDurationMs);
        return code;
    }

    /**
     * Ends the recording. The chat listeners get onStopTalk with a voice message (not yet sent)
     * or, when nothing could be recorded, a non-zero code and no message.
     */
    public synchronized int stopTalk() {
        if (talkTarget == null) {
            return CODE_OK;
        }
        new Handler(Looper.getMainLooper()).removeCallbacks(autoStopTalk);
        int duration = (int) (SystemClock.elapsedRealtime() - talkStart);
        GotyeMessage message = null;
        if (recorder != null) {
            try {
                recorder.stop();
                message = new GotyeMessage(GotyeMessageType.GotyeMessageTypeAudio, loginUser,
                        talkTarget, null, new GotyeMedia(talkFile.getPath(), duration));
            } catch (RuntimeException e) {
                talkFile.delete();
            }
            recorder.release();
        }
        recorder = null;
        talkFile = null;
        talkTarget = null;
        final GotyeMessage result = message;
        post(new Runnable() {
            public void run() {
                for (GotyeListener l : listeners) {
                    if (l instanceof ChatListener) {
                        ((ChatListener) l).onStopTalk(result != null ? CODE_OK : CODE_FAILED, result, false);
                    }
                }
            }
        });
        return CODE_OK;
    }

    /** Loudness of the recording, 0..255 (0 when not recording). Polled from any thread. */
    public int getTalkingPower() {
        MediaRecorder r = recorder;
        try {
            return r == null ? 0 : r.getMaxAmplitude() * 255 / 32767;
        } catch (IllegalStateException e) {
            return 0; // stopped meanwhile
        }
    }

    /**
     * Plays a voice message's file and marks it read. The play listeners get onPlayStart, then
     * onPlayStop when it ends.
     */
    public synchronized int playMessage(final GotyeMessage message) {
        stopPlay();
        int code = CODE_FAILED;
        GotyeMedia media = message.getMedia();
        if (media != null && media.getPath() != null) {
            MediaPlayer p = new MediaPlayer();
            try {
                p.setDataSource(media.getPath());
                p.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    public void onCompletion(MediaPlayer mp) {
                        stopPlay();
                    }
                });
                p.prepare();
                p.start();
                player = p;
                code = CODE_OK;
            } catch (Exception e) {
                p.release();
            }
        }
        if (message.status == GotyeMessageStatus.GotyeMessageStatusUnread) {
            message.status = GotyeMessageStatus.GotyeMessageStatusRead;
            notifyStateChanged();
        }
        final int result = code;
        post(new Runnable() {
            public void run() {
                for (GotyeListener l : listeners) {
                    if (l instanceof PlayListener) {
                        ((PlayListener) l).onPlayStart(result, message);
                    }
                }
            }
        });
        return code;
    }

    /** Stops the voice message being played, if any; the play listeners get onPlayStop. */
    public synchronized int stopPlay() {
        if (player == null) {
            return CODE_OK;
        }
        try {
            player.stop();
        } catch (IllegalStateException e) {
            // already stopped
        }
        player.release();
        player = null;
        post(new Runnable() {
            public void run() {
                for (GotyeListener l : listeners) {
                    if (l instanceof PlayListener) {
                        ((PlayListener) l).onPlayStop(CODE_OK);
                    }
                }
            }
        });
        return CODE_OK;
    }

    private GotyeUser userFor(String name) {
        GotyeUser user = users.get(name);
        if (user == null) {
            user = new GotyeUser(name);
            users.put(name, user);
        }
        return user;
    }

    private Map<String, Session> sessions() {
        String login = loginUser == null ? "" : loginUser.getName();
        Map<String, Session> map = sessionsByLogin.get(login);
        if (map == null) {
            map = new HashMap<String, Session>();
            sessionsByLogin.put(login, map);
        }
        return map;
    }

    private Session sessionFor(GotyeChatTarget target) {
        Session s = sessions().get(target.key());
        if (s == null) {
            s = new Session(target);
            sessions().put(target.key(), s);
        }
        return s;
    }

    /** The other side of a message: the receiver, or the sender of a message to the login user. */
    private GotyeChatTarget peerOf(GotyeMessage message) {
        GotyeChatTarget receiver = message.getReceiver();
        if (loginUser != null && loginUser.equals(receiver) && message.getSender() != null) {
            return message.getSender();
        }
        return receiver;
    }

    private static long lastId(Session s) {
        return s.messages.isEmpty() ? 0 : s.messages.get(s.messages.size() - 1).getDbId();
    }

    private static int unread(Session s) {
        int n = 0;
        for (GotyeMessage m : s.messages) {
            if (m.status == GotyeMessageStatus.GotyeMessageStatusUnread) {
                n++;
            }
        }
        return n;
    }

    private void notifyStateChanged() {
        post(new Runnable() {
            public void run() {
                for (GotyeListener l : listeners) {
                    if (l instanceof NotifyListener) {
                        ((NotifyListener) l).onNotifyStateChanged();
                    }
                }
            }
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
