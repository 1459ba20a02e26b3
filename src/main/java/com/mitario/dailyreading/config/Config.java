/*
 * Holds the shared constants and small static helpers that the app's classes look up by name.
 * These include request action and parameter names, JSON and bundle keys, server endpoints, intent
 * action strings and player state codes, so a sender and a reader agree only while both use the
 * same constant. The helpers are a log wrapper, a lookup of the saved user id, file-name and time
 * formatting, back and home key simulation on worker threads, and a family of FragmentTransaction
 * helpers. Most of those hide the current fragment, add the next one into R.id.liner_index, push a
 * back-stack entry and commit; the overloads differ in what they put into the new fragment's
 * arguments. No mutable state is kept here, and BASE_PATH is computed once when the class loads.
 */
package com.mitario.dailyreading.config;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;

import com.mitario.dailyreading.R;
import com.mitario.dailyreading.net.InfoKind;
import com.mitario.dailyreading.net.InfoTestVoiceList;

import java.util.ArrayList;

/**
 * 应用配置类：
 * 
 * @Description:服务器地址，文件路径等相关,<br>
 *                                各个键key值的定义
 */
public class Config {
	/**
	 * Log tag used by print, so filtering logcat on this tag shows every message routed through
	 * Config.
	 */
	public static final String TAG = "mydebug";
	/**
	 * Writes at info level, so the messages still appear when logcat is filtered to info and
	 * above.
	 */
	public static final void print(String msg) {
		Log.i(TAG, msg);
		
	}
	
	
	/**
	 * Also forms the folder name inside BASE_PATH, so changing it moves where getPath places
	 * downloaded files.
	 */
	public static final String APPNAME = "DailyReading"; //项目名称;

	/**
	 * Values for the app and ac request parameters named by PARA_KEY_APP and PARA_KEY_ACTION. A
	 * module value such as ACTION_USER pairs with an operation value such as ACTION_APP_AVATAR,
	 * which is the same pairing the fixed request URLs further down spell out. The strings are
	 * sent as they are, so their spelling and case must match what the server expects.
	 */
	public static final String ACTION_HOME ="home"; //home
	public static final String ACTION_RECOMMEND ="recommend"; //动态
	public static final String ACTION_TASK ="task"; //任务
	public static final String ACTION_NEWS ="news"; //消息
	public static final String ACTION_USER ="user"; // 个人中心
    public static final String  ACTION_LIST =  "list";//声音列表
    
    public static final String ACTION_ALL =  "all";
    public static final String ACTION_TJJX =  "tjJx";//推荐精选
    public static final String ACTION_NEWJX =  "newJx";//最新精选
    public static final String ACTION_HOT_TAG =  "hotTag";//推荐标签
    public static final String ACTION_SEARCH  =  "search";
    public static final String ACTION_TJ =  "tj";//推荐
    public static final String ACTION_APP =  "app";//获取客户端信息
    public static final String ACTION_APPLOGIN =  "app_login";//登陆一个用户  
    public static final String ACTION_ISTP =  "isTPCount";//投票信息精选
    public static final String ACTION_MORESY =  "moresy";//更多的音视精选
    public static final String ACTION_APP_MSG  =  "app_msg";//获取未阅读消息
    public static final String ACTION_APP_S   =  "app_s";
    public static final String ACTION_APP_REPLY   =  "app_reply_sy";
    public static final String ACTION_APP_PL   =  "app_pl";
    public static final String ACTION_APP_DEL   =  "app_del";
    public static final String ACTION_APP_FOLLOW   =  "app_follow";
    public static final String ACTION_APP_LIUYAN   =  "app_liuyan";
    public static final String ACTION_APP_JB   =  "app_jb";
    public static final String ACTION_APP_GROUP   =  "app_group";
    public static final String ACTION_APP_AVATAR   =  "app_avatar";
    public static final String ACTION_APP_INFO   =  "app_info";
    public static final String ACTION_APP_REPLY_YSS   =  "app_reply_yss";
    public static final String ACTION_APP_LDZ_TP   =  "APP_LDZ_TP";
    public static final String ACTION_APP_LIST   =  "app_list";
    public static final String ACTION_REGISTER   =  "app_register";
    public static final String ACTION_RESETPWD   =  "app_resetpwd";
    public static final String ACTION_SEX   =  "sex";
    public static final String ACTION_APP_SYDETAILS   =  "app_sydetails";
    public static final String ACTION_FACE   =  "face"; //分类
    public static final String ACTION_CATALOG   =  "catalog";
    public static final String ACTION_NEWSUSER   =  "newsUser";
    
    public static final String ACTION_FOLLOW   =  "follow";
    public static final String ACTION_UN_FOLLOW   =  "unfollow";
    
    public static final String ACTION_DETAIL   =  "details";
    
    public static final String ACTION_SYDATING   =  "SYdating";
    public static final String ACTION_YSSFL   =  "yssfl";
    public static final String ACTION_JXJ   =  "jxj";
    
    
    

	/**
	 * 网络请求参数的键
	 **/
    public static final String PARA_KEY_APP =  "app";
	/**
	 * Query parameter names. PARA_KEY_ORDER and PARA_KEY_ORDER_O differ only in case, so any exact
	 * name comparison treats them as two separate keys.
	 */
	public static final String PARA_KEY_ACTION = "ac";
	/** //参数类型 **/
	public static final String PARA_KEY_TYPE = "type";
	public static final String PARA_KEY_CONTENT =  "content";
	public static final String PARA_KEY_MARK =  "mark";
	public static final String PARA_KEY_MASSAGE =  "mg";
	public static final String PARA_KEY_TS =  "ts";
	public static final String PARA_KEY_FID =  "fid";
	public static final String PARA_KEY_IID =  "iid";
	public static final String PARA_KEY_UID =  "uid";
	public static final String PARA_KEY_ACTIONS =  "actions";
	public static final String PARA_KEY_ID =  "id";
	public static final String PARA_KEY_ORDER =  "Order";
	public static final String PARA_KEY_ORDER_O =  "order";
	public static final String PARA_KEY_EMAIL =  "email";
	public static final String PARA_KEY_USERNAME =  "username";
	public static final String PARA_KEY_PWD =  "pwd";
	public static final String PARA_KEY_REPWD =  "repwd";
	public static final String PARA_KEY_PAGE =  "page";
	public static final String PARA_KEY_KW =  "kw";
	public static final String PARA_KEY_N =  "n";
	public static final String PARA_KEY_NNUM =  "nnum";
	public static final String PARA_KEY_TO_UID =  "to_uid";
	public static final String PARA_KEY_TXTFN =  "txtfn";
	public static final String PARA_KEY_TAKE =  "t";
	public static final String PARA_KEY_VERSION = "app_version";
	public static final String PARA_KEY_USERID = "userid";
	/**
	 * A separate key from PARA_KEY_ACTION; the two strings differ, so one cannot stand in for the
	 * other.
	 */
	public static final String PARA_ACTION = "action";

	/**
	 * KEY
	 */
	public static final String KEY_ID = "ID";
	/**
	 * Keys for reading server JSON and filling bundles. Several constants share one value:
	 * KEY_ID_YSS with KEY_BOOK_ID_YSS, KEY_ID_BC with KEY_BOOK_ID, and KEY_AUDIO_URL with KEY_URL.
	 * Either name of such a pair reads the same entry, and changing one value splits the pair.
	 */
	public static final String KEY_ID_BC = "ID_BC";
	public static final String  KEY_TPDATE = "TPDate";
	public static final String KEY_ID_JXJ = "ID_JXJ";
	public static final String KEY_ID_YSS = "ID_YSS";
	public static final String KEY_ID_ITEM = "ID_Item";
	public static final String KEY_ID_SY = "ID_SY";
	public static final String KEY_BOOK_ID_YSS = "ID_YSS";
	public static final String KEY_NUM = "Num";
	public static final String KEY_RATE = "Rate";
	public static final String KEY_FLAG = "flag";
	public static final String KEY_TOTALCOUNT = "TotalCount";
	public static final String KEY_ZA_NAME = "za_name";
	public static final String KEY_DATA = "data";
	public static final String KEY_MSG = "msg";
	public static final String KEY_RET = "ret";
	public static final String KEY_TITLE__ = "Title";
	public static final String KEY_BC_NAME = "BC_Name";
	public static final String KEY_SHARE_MINE_INFO = "mineInfo";
	public static final String KEY_AUDIO_URL = "url";
	/**
	 * Extra names for download intents. The code that puts an extra and the code that reads it
	 * must use the same constant, or the read yields no value.
	 */
	public static final String KEY_INTENT_FILENAME = "filename";
	public static final String KEY_INTENT_DOWNURL = "downurl";
	public static final String KEY_INTENT_DOWN_CURRENT = "current";
	public static final String KEY_INTENT_DOWN_TOTAL = "total";
	public static final String KEY_INTENT_DOWN_NUM = "number";
	public static final String KEY_INTENT_SURFACE = "surface";
	public static final String KEY_INTENT_BUTTONID_TAG = "button_id";
	//个人信息数所变化
	public final static String KEY_T_COUNT = "t_count";
	public final static String KEY_UT_COUNT = "ut_count";
	public final static String KEY_COUNT_TOPIC = "count_topic";
	public final static String KEY_COUNT_FOLLOWED = "count_followed";
	public final static String KEY_COUNT_FOLLOW = "count_follow";
	public final static String KEY_COUNT_GROUP = "count_group";
	public static final String KEY_COUNT_SCORE= "count_score";
	public static final String KEY_TOTAL_SCORE = "total_score";
	//推荐中
	public static final String KEY_UID = "uid";
	public static final String KEY_TITLE = "title";
	public static final String KEY_SURFACE = "fengmian";
	public static final String KEY_CREATEDATE = "createdate";
	public static final String KEY_ADDTIME = "addtime";
	public static final String KEY_CATEGORY = "category";
	public static final String KEY_USERNAME = "username";
	public static final String KEY_AUTHOR = "zuozhe";
	public static final String KEY_AUTHOR_E = "author";
	public static final String KEY_AUDIOURL = "audiourl";
	public static final String KEY_CONTENT = "content";
	public static final String KEY_UPTIME = "uptime";
	public static final String KEY_VIEWSCORE = "viewScore";
	public static final String KEY_VOTE_COUNT = "vote_count";
	public static final String KEY_COLLECTCOUNTS = "collectcounts";
	public static final String KEY_PLAYCOUNTS = "playcounts";
	public static final String KEY_DOWNCOUNTS = "downcounts";
	public static final String KEY_COMEFROM = "comefrom";
	public static final String KEY_PLAYCOUNT = "playcount";
	public static final String KEY_STATE = "state";
	public static final String KEY_CATEID = "cateid";
	public static final String KEY_CATEID_2 = "cateid2";
	public static final String KEY_CATEID_3 = "cateid3";
	public static final String KEY_URL = "url";
	public static final String KEY_TPCOUNT = "tpCount";
	public static final String KEY_TPRATE = "tpRate";
	
	//一个次声音列表的键值
	public static final String KEY_PARA_ID = "Id";
	/**
	 * Bundle keys written by the reFragment overloads below and read back by the fragments they
	 * open. KEY_PARA_ID has a capital I, unlike KEY_ID and PARA_KEY_ID, so the three are separate
	 * keys.
	 */
	public static final String KEY_PARA_TITLE = "title";
	public static final String KEY_PARA_AUTHOR = "author";
	public static final String KEY_PARA_CREATEDATE = "createdate";
	public static final String KEY_PARA_LDZDESC = "ldzdesc";
	public static final String KEY_PARA_USERFACE = "userface";
	public static final String KEY_PARA_USERNAME = "username";
	public static final String KEY_PARA_TPDATE = "tpdate";
	public static final String KEY_PARA_TOTALCOUNT = "totalcount";
	public static final String KEY_PARA_PLAYCOUNT = "playcount";
	public static final String KEY_PARA_AUDIO_URL = "audioUrl";
	public static final String KEY_PARA_SURFACE = "surface";
	public static final String KEY_PARA_RATE = "rate";
	public static final String KEY_PARA_INFO_KIND = "infoKind";
	public static final String KEY_PARA_INFO_KIND_LIST = "infoKindsList";
	
	public static final String KEY_PARA_INFO = "info";
	public static final String KEY_PARA_USER_ID = "user_id";
	public static final String KEY_PARA_FLAG = "flag";
	public static final String KEY_PARA_MARK = "mark";
	public static final String KEY_PARA_AUTHOR_INTRODUCE = "zzjs"; //作者介绍
	public static final String KEY_PARA_ARTICLE_INTRODUCE = "wzjs"; //文章介绍
	
	//一个精选的键值
	public static final String KEY_JXJDESC = "jxjdesc";
	
	public static final String KEY_FACE = "face";
	public static final String KEY_SEX = "sex";
	public static final String KEY_EMAIL = "email";
	
	public static final String KEY_USERID = "userid";
	public static final String KEY_DOOKDESC = "bookdesc";
	public static final String KEY_JXJBQ = "jxjbq";
	public static final String KEY_BOOKNAME = "bookname";
	public static final String KEY_BINAME = "biname";
	/**
	 * Same value as KEY_BOOKNAME, just as KEY_USER_ID below matches KEY_PARA_USER_ID, so both
	 * names address one entry.
	 */
	public static final String KEY_BOOK_NAME = "bookname";
	public static final String KEY_BOOK_AUTHOR = "zuozhe";
	public static final String KEY_BOOK_ID = "ID_BC";
	public static final String KEY_BOOK_KIND_NAME = "BC_Name";
	public static final String KEY_NAME = "name";
	public static final String KEY_USER_ID = "user_id";
	public static final String KEY_DEADLINE = "tianshu";
	public static final String KEY_ROLENAME = "rolename";
	public static final String KEY_ROLE_ADMIN = "role_admin";
	public static final String KEY_ROLE_LEADER = "role_leader";
	public static final String KEY_ROLE_USER = "role_user";
	public static final String KEY_DESCRIPTION = "description";
	public static final String KEY_PHOTO = "photo";
	public static final String KEY_GROUPNAME = "groupname";
	public static final String KEY_GROUPDESC = "groupdesc";
	public static final String KEY_USERFACE = "userface";
	public static final String KEY_YSSAUTHIRFM = "yssauthorfm";
	public static final String KEY_LDZDESC = "ldzdesc";
	public static final String KEY_WRITERDESC = "writerdesc";
	public static final String KEY_WRITEWORD = "writerword";
	public static final String KEY_WZJS = "wzjs";
	public static final String KEY_ZZJS = "zzjs";
	
	public static final String KEY_AUTOLOGIN = "autologin";
	
	
	//请求连接
	public static final String URL_MY_ICON = "http://www.audiobook.example/index.php?app=user&ac=app_avatar";
	/**
	 * Fixed request endpoints; the ones with a query string already carry their app and ac values,
	 * so a caller only adds the remaining parameters.
	 */
	public static final String URL_RECOM_POST = "http://www.audiobook.example/index.php?app=recommend&ac=app_recommend&ts=post";
	public static final String URL_BOOK_KINDS = "http://www.audiobook.example/index.php?app=task&ac=face&mg=app&actions=categoryAll";
	public static final  String URL_MY_MUSIC = "http://www.audiobook.example/index.php?app=attach&ac=upload&ts=appyss";
	public static final  String URL_PUBLIC_POST="http://www.audiobook.example/index.php?app=task&ac=app_post";
	public static final  String URL_APPLY_POST="http://www.audiobook.example/index.php?app=user&ac=app_upload";
	public static final  String URL_MY_SEX="http://www.audiobook.example/face/home/index/sex";
	public static final  String URL_SEARCH ="http://www.audiobook.example/index.php?app=search&ac=app_s";
	public static final  String URL_MY_ADVICE = "http://www.audiobook.example/face/home/index/opinion";
	public static final  String URL_REW_PASSWORD = "http://www.audiobook.example/index.php?app=user&ac=app_resetpwd";
	
	/**
	 * The two share prefixes end with an open id parameter, so the item id is appended directly to
	 * the string.
	 */
	public static final String URL_SY_SHARE = "http://www.audiobook.example/index.php?app=user&ac=sydetails&id=";
	public static final String URL_DETIAL_SHARE = "http://www.audiobook.example/index.php?app=task&ac=details&id=";
	public static final String URL_FACE	="http://www.audiobook.example/face";
	
	
	 public static final String BBC_URL = "http://wsq.discuz.qq.com/?siteid=YOUR_SITE_ID&source=wap&c=index";//问题反馈地址
	//网络请求返回的状态,为了下面多线程的状态
    public static final int RESULT_STATUS_SUCCESS = 0x0000;
    /**
     * Status codes passed back from network work: 0 for success and 1 for failure.
     */
    public static final int RESULT_STATUS_FAIL = 0x0001;
    
	
	/* 为了服务器请求使用的 */
	public static final String BASE_URL = "http://www.audiobook.example/";
	/**
	 * Built from BASE_URL when the class loads; the hard-coded URLs above are full literals and do
	 * not derive from BASE_URL.
	 */
	public static final String SERVER_URL = BASE_URL+"index.php";
	/**网络请求的编码***/
	public static final String CHARSET = "utf-8";
	
	/**
	 * Local storage root made of the external storage directory, APPNAME and a trailing slash. It
	 * is evaluated once when Config is first loaded, so a later change in storage state is not
	 * reflected. getPath relies on the trailing slash.
	 */
	public static final String BASE_PATH = Environment.getExternalStorageDirectory()
			.toString() + "/"+APPNAME+"/";
	/**网络请求超时时间**/
	public static final int HTTP_CONNECT_TIMEOUT = 1000 * 20; //连接超时时间
	/**
	 * Both timeouts are 20 000 milliseconds, that is 20 seconds.
	 */
	public static final int HTTP_SOCKET_TIMEOUT = 1000* 20;
	/***************************/
	
	
	//跳转的
	public static final int TYPE_VOICE_BOOK = 1;
	/**
	 * Four distinct item-kind codes, 1 to 4, used when navigating; any comparison is by value, so
	 * they must stay unique.
	 */
	public static final int TYPE_TEST_VOICE = 2;
	public static final int TYPE_OMNIBU_BOOK = 3;
	public static final int TYPE_LOCAL_BOOK = 4;
	/***************************/
	//下载的命令
	public static final int DOWNLOAD_MAX_NUM = 3;//自定义
	/**
	 * Intent action strings for downloads, each namespaced under the package name. A sender and
	 * its receiver or intent filter must use the same constant.
	 */
	public static final String INTENT_DOWNLOAD_STATUS = "com.mitario.dailyreading.download.status";
	public static final String INTENT_ADD_OMNIBU = "com.mitario.dailyreading.download.add_omnibu";
	public static final String INTENT_DOWNLOAD_CANCEL = "com.mitario.dailyreading.download.cancel";
	public static final String INTENT_BUFFER_UPDATE = "com.mitario.dailyreading.bufferupdate";
	public static final String INTENT_DOWNLOAD_UI = "com.mitario.dailyreading.download.change_ui";
	public static final String INTENT_CLEAN_NUM = "com.mitario.dailyreading.cler.num";
	public static final String INTENT_UPDATA_COUNT = "com.mitario.dailyreading.updata.tpcount";
	public static final String INTENT_UPDATA_MARK = "com.mitario.dailyreading.updata.mark";
	public static final String INTENT_DOWNLOAD_SERVICE = "com.mitario.dailyreading.download.service";
	public static final String INTENT_DOWNLOAD_RESUME = "com.mitario.dailyreading.download.resume";
	public static final String INTENT_DOWNLOAD_ADD_ONE = "com.mitario.dailyreading.download.addone";
	
	
	/** 音乐播放 */
	public static final String INTENT_MUSIC_UPDATE = "com.mitario.dailyreading.update";
	/**
	 * Action strings for playback and its screen updates. They follow the same rule: the component
	 * that sends and the one that listens must both use the constant, not a retyped copy.
	 */
	public static final String INTENT_MUSIC_SERVICE = "com.mitario.dailyreading.media.MUSIC_SERVICE";
	public static final String INETNT_MUSIC_CURRENT = "com.mitario.dailyreading.currentTime";
	public static final String INTENT_MUSIC_DURATION = "com.mitario.dailyreading.duration";
	public static final String INTENT_MUSIC_STATE = "com.mitario.dailyreading.state";
	public static final String INTENT_MUSIC_NEXT = "com.mitario.dailyreading.next";
	public static final String INTENT_MUSIC_LAST = "com.mitario.dailyreading.last";
	public static final String INTENT_MUSIC_LIST = "com.mitario.dailyreading.list";
	public static final String INTENT_MUSIC_TITLE = "com.mitario.dailyreading.musictitle";
	public static final String INTENT_BUTTON_ACTION = "com.mitario.dailyreading.music.notifycation";
	
	public static final String INTENT_LAST_ONE = "com.mitario.dailyreading.lastone";
	public static final String INTENT_NEXT_ONE = "com.mitario.dailyreading.nextone";
	public static final String INTENT_PLAY_MUSIC = "com.mitario.dailyreading.playmusic";
	public static final String INTENT_DETAIL_SURFACE = "com.mitario.dailyreading.detail.surface";
	public static final String INTENT_NOTIFICATION_SHUT_DOWN = "com.mitario.dailyreading.notification.shut.down";
	public static final String INTENT_UPDATE_DATA = "com.mitario.dailyreading.updata.data";
	
	/**
	 * Ids 1 to 4 for the previous, play, next and clear buttons; they are compared by value and
	 * must stay distinct.
	 */
	public static  final int BUTTON_PREV_ID = 1;
	public static  final int BUTTON_PALY_ID = 2;
	public static  final int BUTTON_NEXT_ID = 3;
	public static  final int BUTTON_CLEAR_ID = 4;
	/**
	 * Player state codes use 1 to 3 and 5 to 7, and PROGRESS_CHANGE takes 4, so all seven values
	 * in the two groups are distinct.
	 */
	public static final int STATE_PLAY = 1;
	public static final int STATE_PAUSE = 2;
	public static final int STATE_STOP = 3;
	public static final int STATE_LAST = 5;
	public static final int STATE_NEXT = 6;
	public static final int STATE_UPDATE = 7;

	/**
	 * Loop modes 0 to 2: none, repeat the current item, repeat all.
	 */
	public static final int LOOP_NONE = 0;
	public static final int LOOP_ONE = 1;
	public static final int LOOP_ALL = 2;
	
	public static final int PROGRESS_CHANGE = 4;
	
	 public static final String INTENT_START_APP = "com.mitario.dailyreading.startapp";
	 
	/***************** 用户账户,用户名称*******************/
	public static final String KEY_SHARE_USER_NAME = "Username";
	/**
	 * Preference names and entry keys. Saved data is found by these exact strings, so changing any
	 * value leaves data written under the old string unreadable.
	 */
	public static final String KEY_SHARE_MINEID= "MineId";
	public static final String KEY_SHARE_MINENAME = "MineNmae";
	public static final String KEY_SHARE_FACENAME = "FaceNmae";
	public static final String KEY_SHARE_SAVESTATE = "SaveState";
	public static final String KEY_SHARE_VESIONSTATE = "VesionState";
	public static final String KEY_SHARE_FACESTATE = "FaceState";
	public static final String KEY_SHARE_SEX = "Sex";
	public static final String KEY_SHARE_IMAGE_URL = "ImageUrl";
	
	// 读取保存的当前用户ID，没有时返回null
	public static String getId(Activity aty)
	{
	// KEY_SHARE_MINEID names both the preferences file and the entry inside it, and MODE_PRIVATE
	// keeps that file to this app. The result is null when no id has been stored. aty must not be
	// null, because it supplies the preferences.
	SharedPreferences sprefer =  aty.getSharedPreferences(Config.KEY_SHARE_MINEID,Activity.MODE_PRIVATE );
	return sprefer.getString(Config.KEY_SHARE_MINEID, null);
	}
	 
	 
	/**
	 * KEY_VERSION_NUM has the same value as KEY_NAME, and KEY_MARK matches KEY_PARA_MARK and
	 * PARA_KEY_MARK, so each group addresses one entry.
	 */
	public static final String KEY_VERSION = "version_id";
	public static final String KEY_VERSION_NUM = "name";
	public static final String KEY_MARK = "mark";
	public static final String KEY_ITEM = "item";
	public static final String KEY_ITEM_ID = "ID_item";
	public static final String KEY_ITEMNAME = "ItemName";
	public static final String KEY_ID_YSS_ITEM = "ID_YSS_Item";
	public static final String KEY_ITEM_NAME = "Item_Name";
	public static final String KEY_BCNAME = "BCName";
	public static final String KEY_BCNAME_O = "bcname";
	
	
	/**
	 * 换算文件名的后缀，如.mp3,.jpg,.png等
	 * 
	 * @param url
	 * @return
	 */
	public static final String getFormat(String url) {
		// Returns everything from the last dot to the end, dot included: a URL ending in b.mp3
		// gives .mp3. The input must contain a dot; with none, lastIndexOf returns -1 and
		// substring throws StringIndexOutOfBoundsException.
		return url.substring(url.lastIndexOf("."), url.length());
	}

	/**
	 * 换算换后的文件路径与名字
	 * 
	 * @param url
	 * @return
	 */
	public static final String getPath(String name, String url) {
		// Any value starting with http, https included, is mapped to BASE_PATH plus name plus its
		// extension. For example, name 42 with a URL ending in x.mp3 gives BASE_PATH followed by
		// 42.mp3. Any other value is returned unchanged as an existing local path. A null url
		// throws at startsWith.
		if (url.startsWith("http")) {
			url = Config.BASE_PATH + name + getFormat(url);
		}
		return url;
	}

	/**
	 * int(ms)转换成为mm:ss
	 * @param time
	 * @return
	 */
	public static String toTime(int time) {

		// Integer division truncates the milliseconds: 125 999 ms becomes 125 s, which is 2
		// minutes and 5 seconds, printed as 02:05.
		time /= 1000;
		int minute = time / 60;
		int second = time % 60;
		// Whole hours are dropped. 3 725 000 ms is 62 min 5 s, minute 62 becomes 2, and the result
		// prints as 02:05.
		minute %= 60;
		return String.format("%02d:%02d", minute, second);
	}
	/**
	 * 通过模拟返回键来关闭Activity
	 */
	public static final void mFinish(){
		// Instrumentation.sendKeyDownUpSync blocks until the key is handled and throws when called
		// on the main thread, so the key is sent from a new thread. Any exception is swallowed, so
		// a key that fails to send leaves no trace. The BACK press goes to whatever window has
		// focus when it arrives, not to a particular Activity.
		new Thread(){
		    public void run() {
		        try {
		            Instrumentation inst= new Instrumentation(); 
		            inst.sendKeyDownUpSync(KeyEvent.KEYCODE_BACK); 
		        } 
		        catch (Exception e) { 
		        } 
		   }
		}.start();
	}
	
	/**
	 * 回到手机主界面 
	 */
	public static final void mHome() {
		// Uses the same worker-thread pattern as mFinish, but with the HOME key. Sending keys to
		// windows outside the app normally needs the INJECT_EVENTS permission, and the resulting
		// exception is discarded here as well.
		new Thread() {
			public void run() {
				try {
					Instrumentation inst = new Instrumentation();
					inst.sendKeyDownUpSync(KeyEvent.KEYCODE_HOME);
				} catch (Exception e) {
				}
			}
		}.start();
	}
	/**
	 * 
	 * @param fManager  管理器
	 * @param aim_frag  要加入栈中的fragment
	 * @param ViewId  容器view的id
	 */
	public static final void reFragment(FragmentManager fManager,Fragment aim_frag,int ViewId) {
		// replace removes the fragments currently in the ViewId container and adds aim_frag. The
		// back-stack entry lets BACK undo the replacement and bring the previous fragments back.
		// commit() throws if it is called after the activity has saved its state.
		FragmentTransaction transaction_recom = fManager.beginTransaction();
		transaction_recom.replace(ViewId,
		aim_frag);
		transaction_recom.addToBackStack(null);
		transaction_recom.commit();
	}
	public static final void reFragmentTo(FragmentManager fManager,
			Fragment aim_frag, Fragment fromFrag) {
		FragmentTransaction transaction_recom = fManager.beginTransaction();
		// On the first visit, aim_frag is added with a back-stack entry, so BACK removes it and
		// shows fromFrag again. Later visits only switch visibility and add no back-stack entry,
		// so BACK does not undo them.
		if (!aim_frag.isAdded()) { // 先判断是否被add过
			// Every helper here uses this same tag, so findFragmentByTag with it cannot single out
			// one of these fragments.
			transaction_recom.add(R.id.liner_index, aim_frag, "Hello World");
			transaction_recom.addToBackStack(null);
			transaction_recom.hide(fromFrag).commit(); // 隐藏当前的fragment，add下一个到Activity中
		} else {
			transaction_recom.hide(fromFrag).show(aim_frag).commit(); // 隐藏当前的fragment，显示下一个
		}
	}
	public static final void reFragment(FragmentManager fManager, Fragment aim_frag,Fragment fromFrag) {
		FragmentTransaction transaction_recom = fManager.beginTransaction();
		// Does something only when aim_frag is not yet added. Otherwise the begun transaction is
		// never committed and nothing changes, so fromFrag stays visible.
		if (!aim_frag.isAdded()) { // 先判断是否被add过
		transaction_recom.add(R.id.liner_index,aim_frag, "Hello World");
		transaction_recom.addToBackStack(null);
		
		transaction_recom.hide(fromFrag).commit(); // 隐藏当前的fragment，add下一个到Activity中
		}
	}
	public static final void reFragment(FragmentManager fManager, Fragment aim_frag,Fragment fromFrag,String info) {
		FragmentTransaction transaction_recom = fManager.beginTransaction();
		// setArguments throws IllegalStateException on a fragment that is already active, so
		// aim_frag must not have been added before. This holds for every argument-passing overload
		// below.
		Bundle bundle = new Bundle();
		bundle.putString(Config.KEY_PARA_ID,info); 
		aim_frag.setArguments(bundle);
		// The hide and the add are recorded in one transaction and applied together at commit, so
		// their call order does not matter.
		transaction_recom.hide(fromFrag); // 隐藏当前的fragment，add下一个到Activity中
		transaction_recom.add(R.id.liner_index,aim_frag, "Hello World");
		transaction_recom.addToBackStack(null);
		// commitAllowingStateLoss still runs after onSaveInstanceState, but the change can be lost
		// if the activity is later restored from that saved state. The overloads taking an
		// InfoKind, a container id, a mark or an InfoTestVoiceList use commit() and throw in that
		// case instead.
		transaction_recom.commitAllowingStateLoss();
	}
	public static final void reFragment(FragmentManager fManager, Fragment aim_frag,Fragment fromFrag,InfoKind info) {
		FragmentTransaction transaction_recom = fManager.beginTransaction();
		Bundle bundle = new Bundle();
		// The InfoKind is stored as a Parcelable, so the receiving fragment reads it back with
		// getParcelable under KEY_PARA_INFO_KIND.
		bundle.putParcelable(Config.KEY_PARA_INFO_KIND,info); 
		aim_frag.setArguments(bundle);
		transaction_recom.hide(fromFrag); // 隐藏当前的fragment，add下一个到Activity中
		transaction_recom.add(R.id.liner_index,aim_frag, "Hello World");
		transaction_recom.addToBackStack(null);
		transaction_recom.commit();
	}
	public static final void reFragment(FragmentManager fManager, Fragment aim_frag,Fragment fromFrag,String title,ArrayList<InfoKind> listKindsList) {
		FragmentTransaction transaction_recom = fManager.beginTransaction();
		Bundle bundle = new Bundle();
		// The title goes in as a CharSequence and the list as a Parcelable ArrayList; the receiver
		// must use the matching getters with these two keys.
		bundle.putCharSequence(Config.KEY_PARA_TITLE,title); 
		bundle.putParcelableArrayList(Config.KEY_PARA_INFO_KIND_LIST,listKindsList);
		aim_frag.setArguments(bundle);
		transaction_recom.hide(fromFrag); // 隐藏当前的fragment，add下一个到Activity中
		transaction_recom.add(R.id.liner_index,aim_frag, "Hello World");
		transaction_recom.addToBackStack(null);
		transaction_recom.commitAllowingStateLoss();
	}
	/**
	 * Works like the String overload, but the caller supplies the container id instead of
	 * R.id.liner_index.
	 */
	public static final void reFragment(FragmentManager fManager, Fragment aim_frag,Fragment fromFrag,int containView,String info) {
		FragmentTransaction transaction_recom = fManager.beginTransaction();
		Bundle bundle = new Bundle();
		bundle.putString(Config.KEY_PARA_ID,info); 
		aim_frag.setArguments(bundle);
		transaction_recom.hide(fromFrag); // 隐藏当前的fragment，add下一个到Activity中
		transaction_recom.add(containView,aim_frag, "Hello World");
		transaction_recom.addToBackStack(null);
		transaction_recom.commit();
	}
	public static final void reFragment(FragmentManager fManager, Fragment aim_frag,Fragment fromFrag,String info,String mark) {
		FragmentTransaction transaction_recom = fManager.beginTransaction();
		Bundle bundle = new Bundle();
		// Stores two strings, mark under KEY_MARK and info under KEY_PARA_ID, and the receiver
		// reads both with these same constants.
		bundle.putString(Config.KEY_MARK,mark); 
		bundle.putString(Config.KEY_PARA_ID,info); 
		aim_frag.setArguments(bundle);
		transaction_recom.hide(fromFrag); // 隐藏当前的fragment，add下一个到Activity中
		transaction_recom.add(R.id.liner_index,aim_frag, "Hello World");
		transaction_recom.addToBackStack(null);
		transaction_recom.commit();
	}
	public static final void reFragment(FragmentManager fManager, Fragment aim_frag, Fragment fromFrag, InfoTestVoiceList info) {
		FragmentTransaction transaction_recom = fManager.beginTransaction();
		Bundle bundle = new Bundle();
		// Flattens the list item into 17 string entries under the KEY_PARA_ constants, with
		// getState going under KEY_PARA_FLAG. info must not be null, because its getters are
		// called directly.
		bundle.putString(Config.KEY_PARA_ID, info.getVoiceId());
		bundle.putString(Config.KEY_PARA_AUDIO_URL,info.getAudiourl());
		bundle.putString(Config.KEY_PARA_AUTHOR,info.getAuthor());
		bundle.putString(Config.KEY_PARA_CREATEDATE,info.getCreatedate());
		bundle.putString(Config.KEY_PARA_LDZDESC, info.getLdzdesc());
		bundle.putString(Config.KEY_PARA_RATE, info.getRate());
		bundle.putString(Config.KEY_PARA_SURFACE,info.getSurFace());
		bundle.putString(Config.KEY_PARA_TITLE, info.getTitle());
		bundle.putString(Config.KEY_PARA_TOTALCOUNT, info.getTotalCount());
		bundle.putString(Config.KEY_PARA_TPDATE,info.getTpDate());
		bundle.putString(Config.KEY_PARA_USERFACE, info.getUserface());
		bundle.putString(Config.KEY_PARA_USERNAME, info.getUserName());
		bundle.putString(Config.KEY_PARA_PLAYCOUNT, info.getPlaycount());
		bundle.putString(Config.KEY_PARA_FLAG, info.getState());
		bundle.putString(Config.KEY_PARA_USER_ID, info.getUserid());
		bundle.putString(Config.KEY_PARA_AUTHOR_INTRODUCE, info.getAuthorintroduce());
		bundle.putString(Config.KEY_PARA_ARTICLE_INTRODUCE, info.getArticleintroduce());
		aim_frag.setArguments(bundle);
		transaction_recom.hide(fromFrag); // 隐藏当前的fragment，add下一个到Activity中
		transaction_recom.add(R.id.liner_index,aim_frag, "Hello World");
		transaction_recom.addToBackStack(null);
		transaction_recom.commit();
	}

	public static final void switchContent(Fragment fromFrag,Fragment toFrag,FragmentManager mFragmentMan,int containViewId) {
		// Compares references, so passing the same fragment on both sides does nothing. Neither
		// branch adds a back-stack entry, so BACK does not return to fromFrag, and containViewId
		// matters only on the first add.
		if (fromFrag != toFrag) {
		FragmentTransaction transaction = mFragmentMan.beginTransaction();
		if (!toFrag.isAdded()) { // 先判断是否被add过
			transaction.hide(fromFrag).add(containViewId, toFrag).commit(); // 隐藏当前的fragment，add下一个到Activity中
	} else {
		transaction.hide(fromFrag).show(toFrag).commit(); // 隐藏当前的fragment，显示下一个
	}
	}
}
	public static final void switchContent(Fragment fromFrag,Fragment toFrag,FragmentManager mFragmentMan,int containViewId,String info) {
		if (fromFrag != toFrag) {
		FragmentTransaction transaction = mFragmentMan.beginTransaction();
		// Arguments are set only on the first add, because setArguments throws once the fragment
		// is active. On later switches info is ignored, and toFrag keeps the value it got under
		// KEY_PARA_INFO on its first visit.
		if (!toFrag.isAdded()) { // 先判断是否被add过
			Bundle mBundle = new Bundle();
			mBundle.putString(Config.KEY_PARA_INFO, info);
			toFrag.setArguments(mBundle);
			transaction.hide(fromFrag).add(containViewId, toFrag).commit(); // 隐藏当前的fragment，add下一个到Activity中
	} else {
		transaction.hide(fromFrag).show(toFrag).commit(); // 隐藏当前的fragment，显示下一个
	}
	}
}

	/**
	 * The tab of the given fragment's class that the child manager restored, hidden in the transaction unless shown,
	 * else the given fragment, so that a recreated view adds no second tab over the restored one.
	 */
	@SuppressWarnings("unchecked")
	public static final <T extends Fragment> T restored(FragmentManager manager, FragmentTransaction transaction,
			T fragment, boolean shown) {
		// In the support library, getFragments() can return null when nothing has been added yet,
		// hence the guard.
		if (manager.getFragments() != null) {
			for (Fragment child : manager.getFragments()) {
				// Matches on the exact runtime class, so a subclass does not count and the first
				// match wins. For example, if after a rotation the manager restored one fragment
				// of the same class, a call with a fresh instance returns the restored one.
				if (child != null && child.getClass() == fragment.getClass()) {
					// The hide is only recorded here; the caller still has to commit the
					// transaction for it to take effect.
					if (!shown) transaction.hide(child);
					return (T) child;
				}
			}
		}
		// When nothing matched, the given fragment comes back unchanged, and the caller still has
		// to add it in the transaction.
		return fragment;
	}

	/**
	 * Puts eight strings under mixed keys: bookId under KEY_PARA_ID, mark under KEY_JXJBQ, FBdata
	 * under KEY_CREATEDATE, bookinfo under KEY_CONTENT, face under KEY_FACE and bookname under
	 * KEY_TITLE. The receiving fragment must read each one with the same constant. The transaction
	 * is committed with commitAllowingStateLoss.
	 */
	public static final void reFragmentToVoive(FragmentManager fManager, Fragment aim_frag,
			Fragment fromFrag,String bookId,String ueername,String mark,String data,String FBdata,String bookinfo,String face,
			String bookname) {
		FragmentTransaction transaction_recom = fManager.beginTransaction();
		Bundle bundle = new Bundle();
		bundle.putString(Config.KEY_PARA_ID, bookId); 
		bundle.putString(Config.KEY_PARA_USERNAME,ueername);
		bundle.putString(Config.KEY_JXJBQ, mark);
		bundle.putString(Config.KEY_DATA, data);
		bundle.putString(Config.KEY_CREATEDATE, FBdata);
		bundle.putString(Config.KEY_CONTENT, bookinfo);
		bundle.putString(Config.KEY_FACE, face);
		bundle.putString(Config.KEY_TITLE, bookname);
		aim_frag.setArguments(bundle);
		transaction_recom.hide(fromFrag); // 隐藏当前的fragment，add下一个到Activity中
		transaction_recom.add(R.id.liner_index,aim_frag, "Hello World");
		transaction_recom.addToBackStack(null);
		transaction_recom.commitAllowingStateLoss();
	}
}
