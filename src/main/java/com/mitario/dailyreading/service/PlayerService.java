/*
 * Runs audio playback in the background for a playlist of InfoMusic entries and the index of the
 * current one, playing an entry from a local file when one exists at the path Config builds,
 * otherwise streaming its URL while the network is active. Commands arrive as start Intents to
 * onStart and as broadcasts from the notification buttons, and results go back out as
 * package-scoped broadcasts: duration, a current time each second, the new index after a track
 * change, play state, buffer percent and a full snapshot on request. A foreground notification is
 * rebuilt on each play, pause or track change to show the current name and a play or pause icon
 * chosen by isPlay. A Timer ticks every second and hands off to a Handler, which reads the
 * player's position and broadcasts it. Phone-state broadcasts pause playback while a call rings or
 * is off-hook.
 */
package com.mitario.dailyreading.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.telephony.TelephonyManager;
import android.widget.RemoteViews;

import com.mitario.dailyreading.R;
import com.mitario.dailyreading.activity.IndexActivity;
import com.mitario.dailyreading.config.Config;
import com.mitario.dailyreading.net.InfoMusic;
import com.mitario.dailyreading.net.NetConnection;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class PlayerService extends Service implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {
    /**
     * Fires timerTask every second once onCreate schedules it; onDestroy cancels it.
     */
    private final Timer mTimer = new Timer();
    public MediaPlayer mediaPlayer; // 媒体播放器
    /**
     * Starts empty and is replaced whole when onStart receives an "info" extra; position indexes
     * into it.
     */
    private ArrayList<InfoMusic> musicInfoList = new ArrayList<>();
    /**
     * Milliseconds from getDuration, set only in setup; the handler broadcasts progress only while
     * this is above zero.
     */
    private int duration; // 歌曲时间
    private int currentTime; // 播放位置
    private int position; // 当前播放的歌曲序号
    public static Notification notification;
    public static NotificationManager nm;
    /**
     * The intended play state that picks the notification icon and is broadcast by update_state;
     * callers set it, because play() and pause() leave it as it is.
     */
    public boolean isPlay = false;
    /**
     * Set from the "state" extra in onStart (-1 when the extra is absent) and read in onPrepared,
     * where 1 keeps a prepared track from starting.
     */
    private int state = 0;

    @Override
    public void onCreate() {
        // 创建MediaPlayer
        super.onCreate();
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        try {
            mediaPlayer = new MediaPlayer();
            // Routes output to the music stream.
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnPreparedListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        nm = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);


        // Delay 0 and period 1000 ms, so the first tick runs at once.
        mTimer.schedule(timerTask, 0, 1000);
        // onCompletion moves to the next entry, wrapping to the first, so playback runs through
        // the list.
        mediaPlayer.setOnCompletionListener(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        // onDestroy unregisters all three receivers, so each registration here must stay paired
        // with one there.
        registerReceiver(PhoneListener, filter);

        IntentFilter inf = new IntentFilter();// 注册广播
        // Matches the action of the Intent that showButtonNotify attaches to the notification
        // buttons, routing their presses to BtnListener.
        inf.addAction("com.mitario.dailyreading.music.notifycation");
        registerReceiver(BtnListener, inf);

        IntentFilter infilter = new IntentFilter();
        infilter.addAction("com.mitario.dailyreading.updata.data");
        // Any sender of this action gets a full snapshot back through update().
        registerReceiver(updateListener, infilter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // The base implementation hands the Intent to onStart, where every command is handled, and
        // returns a sticky mode so the system may restart the service after killing it.
        return super.onStartCommand(intent, START_STICKY, startId);
    }


    @SuppressLint("NewApi")
    public void showButtonNotify() {

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);
        RemoteViews mRemoteViews = new RemoteViews(getApplicationContext().getPackageName(), R.layout.view_custom_button);
        // Shows a placeholder when no list has arrived, otherwise the name at position.
        mRemoteViews.setTextViewText(R.id.tv_custom_song_singer, musicInfoList == null || musicInfoList.isEmpty() ? "暂无歌曲" : musicInfoList.get(position).getName());
        mRemoteViews.setImageViewResource(R.id.widget_album, R.drawable.ic_icon);

        if (isPlay) {
            mRemoteViews.setImageViewResource(R.id.btn_custom_play, R.drawable.btn_pause);
        } else {
            mRemoteViews.setImageViewResource(R.id.btn_custom_play, R.drawable.btn_play);
        }
        // One Intent is reused and its button_id overwritten before each getBroadcast; because
        // Intent matching ignores extras, the distinct request codes 1 to 4 are what keep four
        // separate PendingIntents instead of one whose extra FLAG_UPDATE_CURRENT keeps replacing.
        Intent buttonIntent = new Intent("com.mitario.dailyreading.music.notifycation");
        buttonIntent.setPackage(getPackageName());
        // 广播传递的数据
        buttonIntent.putExtra("button_id", 1);
        PendingIntent intent_prev = PendingIntent.getBroadcast(this, 1, buttonIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        mRemoteViews.setOnClickPendingIntent(R.id.btn_custom_prev, intent_prev);

        buttonIntent.putExtra("button_id", 2);
        PendingIntent intent_paly = PendingIntent.getBroadcast(this, 2, buttonIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        mRemoteViews.setOnClickPendingIntent(R.id.btn_custom_play, intent_paly);

        buttonIntent.putExtra("button_id", 3);
        PendingIntent intent_next = PendingIntent.getBroadcast(this, 3, buttonIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        mRemoteViews.setOnClickPendingIntent(R.id.btn_custom_next, intent_next);

        buttonIntent.putExtra("button_id", 4);
        PendingIntent intent_clear = PendingIntent.getBroadcast(this, 4, buttonIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        mRemoteViews.setOnClickPendingIntent(R.id.btn_custom_clear, intent_clear);

        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, new Intent(getApplicationContext(), IndexActivity.class), 2);
        mBuilder.setContent(mRemoteViews)
                .setContentIntent(contentIntent)
                .setWhen(System.currentTimeMillis())
                .setTicker("正在播放")
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setOngoing(true)
                .setSmallIcon(R.drawable.ic_icon);

        notification = mBuilder.build();
        // The expanded form uses the same layout, so its buttons behave the same.
        notification.bigContentView = mRemoteViews;
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        // Id 1 is reused on every call, so each rebuild replaces the same foreground notification
        // in place.
        startForeground(1, notification);
    }


    public void setBoastNotify() {
        // Each call builds the notification on a new short-lived thread instead of the caller's
        // thread.
        new Thread() {
            public void run() {
                showButtonNotify();
            }
        }.start();
    }

    public PendingIntent getDefalutIntent(int flags) {
        return PendingIntent.getActivity(this, 1, new Intent(), flags);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onStart(Intent intent, int startId) {
        // 启动这个Service对应的Intent可以有多种（通过intent来区分)
        super.onStart(intent, startId);
        try {
            // Three command shapes are checked in order: a new list, then an "op" code, then a
            // bare position.
            if (intent.getParcelableArrayListExtra("info") != null) {
                musicInfoList = intent.getParcelableArrayListExtra("info");
                position = intent.getIntExtra("position", 0);
                if (musicInfoList != null && musicInfoList.size() > 0) {
                    playUrlOrUri(musicInfoList.get(position).getAudioUrl(), musicInfoList.get(position).getName());
                }
                // With a "state" extra the track is loaded paused; without one isPlay becomes true
                // and setup broadcasts the duration. Whether the track starts on its own is
                // decided later in onPrepared from the value stored here.
                state = intent.getIntExtra("state", -1);
                if (state != -1) {
                    isPlay = false;
                    pause();
                } else {
                    isPlay = true;
                    setup();
                }
            } else {
                // Codes: 1 play, 2 pause, 3 stop, 4 seek, 5 previous, 6 next; -1 means no op and
                // falls through to the position branch.
                int op = intent.getIntExtra("op", -1);
                if (op != -1) {
                    switch (op) {
                        case 1:
                            // 播放
                            if (!mediaPlayer.isPlaying()) {
                                isPlay = true;
                                play();
                            }
                            break;

                        case 2:
                            // 暂停
                            if (mediaPlayer.isPlaying()) {
                                isPlay = false;
                                pause();
                            }
                            break;

                        case 3:
                            // 停止
                            stop();
                            break;
                        case 4:
                            // 设置位置
                            int progress = intent.getExtras().getInt("progress");
                            mediaPlayer.seekTo(progress);
                            break;
                        case 5:
                            // 上一首
                            isPlay = true;
                            lastone();
                            setup();
                            update_state();
                            break;

                        case 6:
                            // 下一首
                            isPlay = true;
                            nextone();
                            setup();
                            update_state();
                            break;
                    }
                } else {
                    // A bare position plays that index of the list already held.
                    int pos = intent.getIntExtra("position", -1);
                    if (pos != -1) {
                        playPosition(pos);
                        setup();
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            // Runs on the Timer's thread and only posts a message, so the player is read and the
            // broadcast sent on the Handler's thread; nothing is sent while paused, so listeners'
            // progress stays still.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                handler.sendEmptyMessage(0);
            }
        }
    };


    /**
     * With no Looper given, the Handler binds to the thread that creates the service.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            Intent intent = new Intent();
            intent.setAction("com.mitario.dailyreading.currentTime");
            intent.setPackage(getPackageName());
            currentTime = mediaPlayer.getCurrentPosition(); // 获取当前文件播放的进度

            // Stays zero until setup runs for a loaded track, so no progress goes out before a
            // duration has been broadcast.
            if (duration > 0) {
                intent.putExtra("currentTime", currentTime);
                // 给主界面进度条更新播放时间
                sendBroadcast(intent);
            }
        }
    };


    @Override
    public void onDestroy() {

        // Ticks stop first; removeMessages below then drops any already-posted tick that would
        // otherwise read the nulled player.
        mTimer.cancel();
        unregisterReceiver(BtnListener);
        unregisterReceiver(updateListener);
        unregisterReceiver(PhoneListener);
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        handler.removeMessages(0);
        nm.cancelAll();
        stopForeground(true);
        super.onDestroy();
    }


    /**
     * Refreshes the notification before starting; isPlay must already hold the new state for the
     * icon to match.
     */
    public void play() {
        showButtonNotify();
        if (mediaPlayer != null) {
            mediaPlayer.start(); // 开始播放
        }
    }

    public void playUrlOrUri(String url, String name) {
        try {
            // 每次播放之前重置多媒体播放器
            mediaPlayer.reset();
            // 设置即将播放的文件路径
            String path = Config.getPath(name, url);
            File file = new File(path);
            // A downloaded copy is preferred over the network.
            if (file.exists()) {
                mediaPlayer.setDataSource(path);
            } else {
                if (NetConnection.isNetActive(getApplicationContext())) {
                    mediaPlayer.setDataSource(url);
                } else {// 网络不可用
                    // With no file and no network no data source is set, so prepare() below throws
                    // IllegalStateException, which is caught and logged.
                    pause();
                    isPlay = false;
                    setBoastNotify();
                    update_state();
                }
            }
            // Synchronous: for a URL this blocks the calling thread until the stream is ready.
            mediaPlayer.prepare(); // 准备播放
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void pause() {
        showButtonNotify();
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }

    }

    private void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.stop(); // 停止播放
            try {
                mediaPlayer.prepare(); // 在调用stop后如果需要再次通过start进行播放,需要之前调用prepare函数
                // Rewinds so the next play starts from the beginning.
                mediaPlayer.seekTo(0);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            handler.removeMessages(0);
        }
    }

    private void setup() {
        Intent intent = new Intent();
        intent.setAction("com.mitario.dailyreading.duration");
        intent.setPackage(getPackageName());
        // Read from whatever track was loaded last, then broadcast so listeners can size their
        // progress bar.
        duration = mediaPlayer.getDuration(); // 获得歌曲长度
        intent.putExtra("duration", duration);
        sendBroadcast(intent);
        setBoastNotify();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // isPlay is left as it was; the new track starts in onPrepared once state is no longer 1.
        nextone();
        setup();
    }

    private void nextone() {
        position = position + 1;
        int size = musicInfoList.size();
        // Wraps on the end of the list or on an entry without a URL: with three entries at
        // position 2 the index becomes 3, which is not below 3, so it resets to 0.
        if (position >= size || musicInfoList.get(position).getAudioUrl() == null) {
            position = 0;
        }
        playUrlOrUri(musicInfoList.get(position).getAudioUrl(), musicInfoList.get(position).getName());
        Intent intent = new Intent();
        intent.setAction("com.mitario.dailyreading.next");
        intent.setPackage(getPackageName());
        intent.putExtra("position", position);
        sendBroadcast(intent);
    }

    private void lastone() {
        position = position - 1;
        // Clamps instead of wrapping: at 0 the index becomes -1 and then 0, replaying the first
        // entry.
        if (position < 0) {
            position = 0;
        }
        playUrlOrUri(musicInfoList.get(position).getAudioUrl(), musicInfoList.get(position).getName());
        Intent intent = new Intent();
        intent.setAction("com.mitario.dailyreading.last");
        intent.setPackage(getPackageName());
        intent.putExtra("position", position);
        sendBroadcast(intent);
    }

    private void update() {
        Intent intent = new Intent();
        intent.setAction("com.mitario.dailyreading.update");
        intent.setPackage(getPackageName());
        intent.putExtra("position", position);
        intent.putExtra("duration", duration);
        intent.putExtra("currentTime", currentTime);
        // Here "state" is the boolean isPlay, unlike the int "state" extra that onStart reads.
        intent.putExtra("state", isPlay);
        intent.putParcelableArrayListExtra("info", musicInfoList);
        sendBroadcast(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void playPosition(int num) {
        position = num;
        playUrlOrUri(musicInfoList.get(position).getAudioUrl(), musicInfoList.get(position).getName());
        isPlay = true;
        Intent intent = new Intent();
        // Sends the same action as lastone, so receivers treat a chosen index like any other
        // position change.
        intent.setAction("com.mitario.dailyreading.last");
        intent.setPackage(getPackageName());
        intent.putExtra("position", position);
        sendBroadcast(intent);
        // Started here explicitly as well as through onPrepared, so the notification shows the
        // playing state.
        play();
    }

    public void update_state() {
        Intent intent = new Intent();
        intent.setAction("com.mitario.dailyreading.state");
        intent.setPackage(getPackageName());
        intent.putExtra("state", isPlay);
        sendBroadcast(intent);
    }


    protected BroadcastReceiver BtnListener = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.mitario.dailyreading.music.notifycation")) {
                int buttonId = intent.getIntExtra("button_id", -1);
                switch (buttonId) {
                    // After a track change, setup already rebuilt the notification with the old
                    // isPlay; if paused, it is marked playing and the notification and state are
                    // refreshed again.
                    case 1:
                        lastone();
                        setup();
                        if (!isPlay) {
                            isPlay = true;
                            setBoastNotify();
                            update_state();
                        }
                        break;
                    case 2:
                        // Toggled first so play() or pause() draws the matching icon.
                        isPlay = !isPlay;
                        if (isPlay) {
                            play();
                        } else {
                            pause();
                        }
                        update_state();
                        break;
                    case 3:
                        nextone();
                        setup();
                        if (!isPlay) {
                            isPlay = true;
                            setBoastNotify();
                            update_state();
                        }
                        break;
                    case 4:
                        Intent closeIntent = new Intent();
                        closeIntent.setAction("com.mitario.dailyreading.notification.shut.down");
                        closeIntent.setPackage(getPackageName());
                        sendBroadcast(closeIntent);
                        // Tells listeners the player is closing, then stopSelf leads to onDestroy,
                        // which releases the player and removes the notification.
                        stopSelf();
                        break;

                }
            }
        }
    };

    protected BroadcastReceiver updateListener = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.mitario.dailyreading.updata.data")) {
                update();
            }
        }
    };

    @Override
    public void onPrepared(MediaPlayer mp) {
        // While state is 1, a prepared track is left unstarted here. Any other value starts
        // playback at once. Either way state becomes -1, so later loads start on their own.
        if (state != 1) {
            mp.start();
        }
        state = -1;
    }


    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {

        Intent intent = new Intent();
        // Percent of the stream buffered, forwarded unchanged; it only arises for network sources.
        intent.setAction("com.mitario.dailyreading.bufferupdate");
        intent.setPackage(getPackageName());
        intent.putExtra("percent", percent);
        sendBroadcast(intent);
    }


    protected BroadcastReceiver PhoneListener = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED)) {
                // 获取电话管理器对象
                TelephonyManager telephonymanager = (TelephonyManager) context.getSystemService(Service.TELEPHONY_SERVICE);
                // Ringing and off-hook (a call answered or dialled) both pause playback.
                switch (telephonymanager.getCallState()) {
                    case TelephonyManager.CALL_STATE_RINGING: // 响铃
                        pause();
                        break;
                    case TelephonyManager.CALL_STATE_OFFHOOK: // 接听
                        pause();
                        break;
                    default:
                        break;
                }
            }
        }
    };

}
