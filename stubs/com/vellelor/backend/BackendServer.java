/*
 * Stands in for the app's back-end server, which cannot be had: the API that the app reaches
 * under URL.URL_BASE_PHP (paths such as /zyuc/api/free/get) and the log server that the
 * diagnosis upload reports to (/logapi/report/filename). It runs on loopback (JDK HttpServer).
 *
 * It keeps in memory what the app sends and answers from that; nothing is canned:
 * - uploads (free-mode switch, preference picks, chapter likes, sign/task/behaviour reports, book
 *   lists to share, log and crash reports) are kept per path and user, and the paths that read
 *   them back answer with them;
 * - content that only the server holds (recommendations, book details, AB results, user state,
 *   sign info...) is what a test stored with put(route, body), for a route whose request names a
 *   book, chapter, user or position under that key (put(route, {key: body})); until then the
 *   answer is the empty form that the caller parses ({"code":0,"msg":"","body":{}}, [] ...). So
 *   the user is not logged in, not VIP and has paid nothing unless a test stores otherwise.
 * Every request is recorded (requests(route)). Paths not served answer 404.
 *
 * Use: String base = BackendServer.start(); URL.setHost(base);
 * A route is the path, plus "?ca=X" for the app.php paths (e.g. "/zybook3/app/app.php?ca=Sign.ShelfInfo").
 */
package com.vellelor.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import log.upload.WrappedOutputStream;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;

public class BackendServer {

    public static final String FREE_GET = "/zyuc/api/free/get";
    public static final String FREE_SET = "/zyuc/api/free/set";
    public static final String USER_STATE = "/zyuc/api/user/state";
    public static final String USER_IS_KOC = "/zyuc/api/user/is_koc";
    public static final String VIP_REWARD = "/zyuc/api/vip/reward";
    public static final String PREFERENCE_ISSET = "/zyuc/api/preference/isset";
    public static final String PREFERENCE_SELECTED = "/zyuc/api/preference/selected";
    public static final String PREFERENCE_INFO = "/zyuc/api/preference/info";
    public static final String PREFERENCE_BOOKS = "/zyuc/api/preference/books";
    public static final String PREFERENCE_SUBMIT = "/zyuc/api/preference/submit";
    public static final String TASK_REPORT = "/zyuc/api/task/report";
    public static final String BEHAVIOR_REALTIME = "/zyuc/api/behavior/realtime";
    public static final String AB_CHECK = "/zyboot/ab/check";
    public static final String PAY_AB = "/trade/market/vip/short/ab";
    public static final String SYS_INIT = "/zyboot/api/sys/init";
    public static final String SHELF_RECOMMENDATION = "/bookstore/bookshelf/recommendation";
    public static final String SHELF_RECOMMEND_NEW = "/bookstore/bookshelf/recommend/new";
    /**
     * The shelf's sign info: the activity a test stored ({"activityId",...}), with the user's
     * weekTimelong: the minutes of reading ("read") and listening ("listen", "club") that the
     * user's TASK_REPORT uploads reported for the days of this week (Monday first).
     */
    public static final String SHELF_SIGN_INFO = "/zybook3/app/app.php?ca=Sign.ShelfInfo";
    public static final String UPGRADE_CHECK = "/zybook3/app/app.php?ca=Upgrade.Check";
    public static final String BOOKLIST_SHARE = "/zybook3/app/app.php?ca=Booklist.ShareBooks";
    /**
     * The user's book lists (BOOKLIST_MINE): those a test stored for the user, put(BOOKLIST_MINE,
     * {"user": [{"id":"7","name":"..."}]}), each "count" raised by the books BOOKLIST_ADD_BOOKS (id,
     * bookIds) added to it since; adding to a list that is not the user's is refused.
     */
    public static final String BOOKLIST_MINE = "/zybook3/app/app.php?ca=BookList.Mine";
    public static final String BOOKLIST_ADD_BOOKS = "/zybook3/app/app.php?ca=BookList.AddBooks";
    public static final String AUTO_SIGN_DATA = "/welfare/sign/auto/data";
    public static final String AUTO_SIGN_REPORT = "/welfare/sign/auto/report";
    /**
     * The new-user task schedule (the SignInfo body a test stored), with what the user sent to
     * NEW_USER_TASK_FINISH (taskType: its tasks finished) and NEW_USER_GIFT_DRAW (id: that gift
     * rewarded, no longer drawable) applied.
     */
    /**
     * The reader's reading-reward tasks of a book (GiftListConfig: {"list":[...]} at the top of the
     * answer), the list a test stored with put(READ_TASK, "[...]"); a task the user claimed with
     * READ_TASK_DRAW (taskId) answers status 2. A claim of a task not at status 1 is refused.
     */
    public static final String READ_TASK = "/welfare/read_ad/task";
    public static final String READ_TASK_DRAW = "/zyuc/task/drawreward";
    public static final String NEW_USER_SIGN_INFO = "/zyuc/api/newuser/sign/info";
    public static final String NEW_USER_TASK_FINISH = "/zyuc/api/newuser/task/finish";
    public static final String NEW_USER_GIFT_DRAW = "/zyuc/api/newuser/gift/draw";
    public static final String TOUTIAO_BOOK = "/zybk/api/extension/toutiao";
    public static final String CODE_PROMOTE_BOOK = "/bookstore/promote/code_book";
    /** The promotion that brought a new install (PromoteRequest), stored by the request's user (usr, else p1). */
    public static final String NEW_USER_PROMOTE = "/bookstore/promote/new_user";
    public static final String BOOK_DETAIL = "/zybk/api/book/detail";
    public static final String BOOK_CMD = "/zybk/api/book/cmd";
    public static final String WEB_CMD = "/webintf/api/cmd";
    public static final String CHAPTER_VOTE = "/zybk/api/vote/chapter";
    public static final String CHAPTER_VOTE_COUNT = "/zybk/api/vote/count";
    /**
     * A chapter's read order (price, bought, VIP...) by book bid and one-based chapter cid; the
     * orders are what a test stored: put(READ_ORDER, {"bid#cid": order, ...}); a chapter without
     * one answers {} (nothing known, nothing paid).
     */
    public static final String READ_ORDER = "/zybk/api/chapter/order";
    /**
     * Buying a chapter (bid, cid; a fee page's api_command button): the chapter's stored read order
     * gives its price, taken from the user's balance (what a test stored: put(CHAPTER_BUY,
     * {"balance": n}), less the user's buys); a buy the balance does not cover is refused. A bought
     * chapter's read order then answers is_buy 1; every order answers the balance and is_can_buy.
     */
    public static final String CHAPTER_BUY = "/zybk/api/chapter/buy";
    public static final String LOG_REPORT_FILENAME = "/logapi/report/filename";
    public static final String CRASH_UPLOAD = "/upload/crash";
    /** Objects put to the OSS stand-in: PUT /oss/<bucket>/<objectKey>; requests(path) holds them. */
    public static final String OSS_PREFIX = "/oss/";
    /** The in-house ad SDK's ad event reports (com.galtedor.adsdk.comm.AdReporter). */
    public static final String AD_REPORT = "/sdk/report";
    /** An ad's click and conversion tracking links (com.galtedor.adsdk.comm.TrackUtil) when a test points them here. */
    public static final String AD_TRACK = "/sdk/track";
    /** Net-error log records and storage reports (log.upload.LogSender): form type, data. */
    public static final String LOG_REPORT = "/logapi/report/log";
    /** The audio book related to a book (promo RelatedBookLoader), stored by bookId. */
    public static final String RELATED_BOOK = "/zybk/api/book/relateting";
    /** Per-book popup / pendant / leave configs, stored by bid, answered at the top level. */
    public static final String FLOAT_MESSAGE = "/zytc/public/index.php";
    /**
     * The automatic recharge contract (act=info/sign/change/close). The amount levels are what a
     * test stored ({"amountInfo":{..},"underAmountLevel":{..}}); the chosen prices are kept per
     * user; signing is a billing service's and is never granted here (signStatus stays false).
     */
    public static final String AUTO_PAYMENT = "/trade/order/auto_payment";
    /**
     * The cloud shelf (app.cloudsync); bodies and answers are Base64 of JSON. Note uploads keep the
     * book's record and notes per user, the list answers the user's records, a sync answers the
     * record of the book it names (a restore, which names the user, the user's latest record).
     */
    /** Files the server hands out (app downloads, pictures): GET /files/<name> answers what putFile stored. */
    public static final String FILES_PREFIX = "/files/";
    public static final String CLOUD_SYNC = "/cloud/api/sync";
    public static final String CLOUD_LIST = "/cloud/api/list";
    public static final String CLOUD_NOTE = "/cloud/api/note/upload";
    /** AI book-boy (AIGC host, the same base here): the answers are stored as {"question":"answer"}. */
    public static final String BOOK_BOY_CHAT = "/read-wise-scheduler/torbedor/normal/book_boy_chat";
    /** AI radio playlist {"free_duration": seconds, "list": [...]} and captions, stored as {"audio id": [{"time","text"}]}. */
    /** The books that continue a short story, stored by book_id: {"book_ids": [...], "book_info": [...], "title"}. */
    public static final String CONTINUE_BOOK = "/bookstore/read/continue_book";
    public static final String AI_RADIO_LIST = "/zybk/api/airadio/list";
    public static final String AI_RADIO_LRC = "/zybk/api/airadio/lrc";
    public static final String BOOK_BOY_HISTORY = "/read-wise-scheduler/torbedor/normal/book_boy_history";
    /**
     * Login (LoginModel): LOGIN_CODE issues a fresh random code for the phone (what the SMS to it
     * would carry: codeSentTo(phone)); LOGIN_PHONE accepts that code once; LOGIN_PASSWORD checks
     * name and password against the accounts a test stored: put(LOGIN_PASSWORD, {"name":"pwd"}).
     * A login that is accepted answers the user (user_name, user_id, nick, zysid, login_type).
     */
    public static final String LOGIN_CODE = "/zyuc/api/login/code";
    public static final String LOGIN_PHONE = "/zyuc/api/login/phone";
    public static final String LOGIN_PASSWORD = "/zyuc/api/login/password";
    /**
     * Account routes of the login code. AUTH_CODE (AuthCodeFetcher, a partner app's sign-in) issues
     * a fresh one-time code for app_id to a user whose zysid (session_id) the server gave out at
     * login, else 30010. ZYEID (ZyeidFetcher) answers the device id the server keeps for user_name,
     * made at its first ask. SMS_LOGIN (SmsLoginManager, polling with unique_id) logs in the phone
     * whose SMS "...#REG:unique_id" reached the server (smsReceived), else 30016 (not yet: the app
     * asks again). PLATFORM_LOGIN and GET_USER (PlatformLoginManager) carry the platform's token
     * sealed with the maker's public key (bindinfo), which this stand-in cannot open: refused.
     */
    public static final String AUTH_CODE = "/zyuc/api/login/auth_code";
    public static final String ZYEID = "/zyuc/api/device/zyeid";
    public static final String SMS_LOGIN = "/zyuc/api/login/sms";
    public static final String PLATFORM_LOGIN = "/zyuc/api/login/platform";
    public static final String GET_USER = "/zyuc/api/user/get";
    /**
     * A user's third-party binding (WAuthStatusChecker, platform "vieid"): what a test stored for
     * the user, put(ACCOUNT_INFO, {"user_name": {"platform":"vieid",...}}); a user without one is
     * not bound (no body).
     */
    public static final String ACCOUNT_INFO = "/zyuc/api/account/info";
    /** Whether a chapter's payment may use a voucher (VoucherUseApi), by bid and cid. */
    public static final String VOUCHER_USE = "/trade/order/reading";
    /** Books found by a keyword for a book list: {"book":{"datas":[{"data_info":{..}}]}} as a test stored it. */
    public static final String BOOKLIST_SEARCH_BOOK = "/zybook3/app/app.php?ca=BookList.SearchBook";
    /** The popup after a book's order page is closed (CloseOrderFetcher), stored by bid: {pop_url, pictrue_url, ...}. */
    public static final String CLOSE_ORDER_POPUP = "/welfare/popup/order_close";
    /** The purchase page's floating promo and retain offer of a book: {"ad_info": {...}, "retention_info": {...}}. */
    public static final String READ_AD_MIXUN = "/welfare/read_ad/mixun";
    /**
     * A book's VIP state for the user (promo ChapterLoader), stored by bid and answered at the top
     * level: {"isVipBook","isVipUser","svip":{"isVipBook","isVipUser"},"vipExpiretime": seconds}.
     */
    public static final String BOOK_VIP_STATE = "/zybk/api/book/read";
    /** The books the exit-reader pop-up recommends for a book, stored by book_id: {"book_list":[...]}. */
    public static final String BACK_RECOMMEND = "/bookstore/recommend/back";
    /** A book's AI outline (AIGC host): the list a test stored, answered under "data". */
    public static final String AI_OUTLINE = "/read-wise-scheduler/torbedor/normal/get_book_outline_new";
    /** A chapter's AI summary, stored by book and chapter_seq: put(AI_CHAPTER_SUMMARY, {"bookId#3": {...}}). */
    public static final String AI_CHAPTER_SUMMARY = "/zybk/api/ai/chapter_summary";
    /** Readers' questions about a chapter with the AI's answers, stored as {"bookId#chapterSeq": [...]}. */
    public static final String CHAPTER_QAS = "/read-wise-scheduler/torbedor/normal/chapter_qas";
    /** The listening page of a book (TTSPlayPage: recommendation rows), stored by bid. */
    public static final String TTS_PLAY_PAGE = "/zybk/api/tts/play_page";
    /** The chapter list of an audio album, stored by albumId: put(VOICE_CHAPTERS, {"900": {"detail": {"programList": [...]}}}). */
    public static final String VOICE_CHAPTERS = "/zybk/api/voice/chapters";
    /**
     * Where an audio chapter's file is: {"url"} of the file stored as putFile(voiceFile(albumId, programId), bytes);
     * a chapter without a stored file is not served.
     */
    public static final String VOICE_CHAPTER_FILE = "/zybk/api/voice/download";

    /** The name an audio chapter's file is stored under (putFile). */
    public static String voiceFile(int albumId, int programId) {
        return "voice_" + albumId + "_" + programId + ".aac";
    }
    /**
     * A chapter's text (bid, cid from 1): the file stored as putFile(chapterFile(bid, cid), bytes);
     * a chapter without a stored file is not served.
     */
    public static final String BOOK_CHAPTER = "/zybk/api/book/chapter";

    public static String chapterFile(int bookId, int chapterId) {
        return "chapter_" + bookId + "_" + chapterId + ".txt";
    }
    /** The reader's exit-retain offer of a book, stored by book_id: {"chapter_list": [...], "recommend_book": {...}, "read_task": {...}}. */
    public static final String TOUFANG_BACK_CONFIRM = "/bookstore/toufang/back_confirm";
    /** The short-story reader's exit billboard of a book, stored by book_id: {"mode": 1|2, "billboard_id", "billboard_list": [...]}. */
    public static final String STORY_REC_BILLBOARD = "/bookstore/billboard/story_rec";
    /** The in-house ad SDK's slots of a position (SplashAdImpl): {"ads": [{"source", "slot_id", "floor_price", ...}]}. */
    public static final String SDK_API = "/sdk/getapiv3.3";
    /** A fee page's offer (its "api_pop" button's address): {"apiUrl", "activityInfo": {"typeId", "id", "gifts": [...]}}. */
    public static final String FEE_POP = "/trade/fee/pop";
    /** Claiming a fee page's offer (the offer's apiUrl). */
    public static final String FEE_RECEIVE = "/trade/fee/receive";

    /** A book's VIP info for its fee page (ReadFeePresenter), by bid: isVipBookV2 is the book's isVipBook of BOOK_VIP_STATE. */
    public static final String VIP_BOOK_INFO = "/zybk/api/book/vip_info";
    /** The VIP page (URL.getVipUrl): a plain page that sells nothing. */
    public static final String VIP_PAGE = "/trade/market/vip/index";
    /**
     * A book's cover by bid (URL.URL_COVER_DOWNLOAD): for a book whose detail the server holds
     * (BOOK_DETAIL), a plain picture of a colour of the book's own, made at the first ask and kept.
     */
    public static final String BOOK_COVER = "/zybk/api/book/cover";

    /**
     * Server content: the body each route answers with until a test stores one (put).
     */
    private static final Map<String, String> EMPTY_BODIES = new HashMap<>();

    /**
     * The request parameter whose value a route's answers are stored under (put(route, {value:
     * body}); "usr" is the request's user); routes not named here keep one answer.
     */
    private static final Map<String, String> KEYS = new HashMap<>();

    /**
     * Uploads that are only kept (requests(route)); they answer {"code":0,"msg":"","body":{}}.
     */
    private static final Set<String> REPORTS = new LinkedHashSet<>();

    static {
        EMPTY_BODIES.put(USER_STATE, "{}");
        EMPTY_BODIES.put(USER_IS_KOC, "false");
        EMPTY_BODIES.put(PREFERENCE_INFO, "{}");
        EMPTY_BODIES.put(PREFERENCE_BOOKS, "{\"books\":[]}");
        EMPTY_BODIES.put(AB_CHECK, "{\"result\":{}}");
        EMPTY_BODIES.put(PAY_AB, "{\"first\":false,\"second\":false,\"third\":false,\"start_app\":false}");
        EMPTY_BODIES.put(SYS_INIT, "{}");
        EMPTY_BODIES.put(SHELF_RECOMMENDATION, "[]");
        EMPTY_BODIES.put(SHELF_RECOMMEND_NEW, "[]");
        EMPTY_BODIES.put(UPGRADE_CHECK, "{}");
        EMPTY_BODIES.put(TOUTIAO_BOOK, "{}");
        EMPTY_BODIES.put(CODE_PROMOTE_BOOK, "{}");
        EMPTY_BODIES.put(NEW_USER_PROMOTE, "{}");
        EMPTY_BODIES.put(BOOK_DETAIL, "{}");
        EMPTY_BODIES.put(BOOK_CMD, "null");
        EMPTY_BODIES.put(WEB_CMD, "null");
        EMPTY_BODIES.put(RELATED_BOOK, "null");
        EMPTY_BODIES.put(CONTINUE_BOOK, "{}");
        EMPTY_BODIES.put(AI_RADIO_LIST, "{\"free_duration\":0,\"list\":[]}");
        EMPTY_BODIES.put(VOUCHER_USE, "{\"is_support_voucher\":true,\"is_vip_free\":false}");
        EMPTY_BODIES.put(BOOKLIST_SEARCH_BOOK, "{}");
        EMPTY_BODIES.put(CLOSE_ORDER_POPUP, "{}");
        EMPTY_BODIES.put(READ_AD_MIXUN, "{}");
        EMPTY_BODIES.put(BACK_RECOMMEND, "{\"book_list\":[]}");
        EMPTY_BODIES.put(TOUFANG_BACK_CONFIRM, "{}");
        EMPTY_BODIES.put(STORY_REC_BILLBOARD, "{}");
        EMPTY_BODIES.put(FEE_POP, "{}");

        KEYS.put(NEW_USER_PROMOTE, "usr");
        KEYS.put(BOOK_DETAIL, "bid");
        KEYS.put(BOOK_CMD, "dk");
        KEYS.put(RELATED_BOOK, "bookId");
        KEYS.put(CONTINUE_BOOK, "book_id");
        KEYS.put(CLOSE_ORDER_POPUP, "bid");
        KEYS.put(BACK_RECOMMEND, "book_id");
        KEYS.put(TOUFANG_BACK_CONFIRM, "book_id");
        KEYS.put(STORY_REC_BILLBOARD, "book_id");

        REPORTS.add(PREFERENCE_SUBMIT);
        REPORTS.add(TASK_REPORT);
        REPORTS.add(BEHAVIOR_REALTIME);
        REPORTS.add(AUTO_SIGN_REPORT);
        REPORTS.add(AD_TRACK);
        REPORTS.add(LOG_REPORT_FILENAME);
        REPORTS.add(CRASH_UPLOAD);
        REPORTS.add(AD_REPORT);
        REPORTS.add(LOG_REPORT);
        REPORTS.add(FEE_RECEIVE);
    }

    /**
     * One request as the server got it.
     */
    public static class Request {
        public final String method;
        public final String route;
        /** Query and form parameters; of a repeated name the first non-empty value. */
        public final Map<String, String> params;
        /** The body as text (after gzip), "" when none. */
        public final String body;

        Request(String method, String route, Map<String, String> params, String body) {
            this.method = method;
            this.route = route;
            this.params = params;
            this.body = body;
        }

        /** The user the request is for: usr, else the device key p1, else "". */
        public String user() {
            String user = params.get("usr");
            if (user == null || user.isEmpty()) {
                user = params.get("p1");
            }
            return user == null ? "" : user;
        }

        @Override
        public String toString() {
            return method + " " + route + " " + params + (body.isEmpty() ? "" : " body=" + body);
        }
    }

    private static BackendServer shared;

    private final HttpServer server;
    private final Map<String, List<Request>> requests = new LinkedHashMap<>();
    private final Map<String, Object> stored = new HashMap<>();
    /** user -> free-mode state ({"status":n}) */
    private final Map<String, JSONObject> freeModes = new HashMap<>();
    /** user -> ids picked on the new-user preference page */
    private final Map<String, String> preferences = new HashMap<>();
    /** bookId#chapter -> users who like it / dislike it */
    private final Map<String, Set<String>> likes = new HashMap<>();
    private final Map<String, Set<String>> dislikes = new HashMap<>();
    /** user -> new-user task types finished / gift ids drawn */
    private final Map<String, Set<String>> finishedTasks = new HashMap<>();
    private final Map<String, Set<String>> drawnGifts = new HashMap<>();
    /** user -> reading-reward task ids claimed */
    private final Map<String, Set<String>> drawnTasks = new HashMap<>();
    /** user -> chapters bought (bid#cid) / money spent on them */
    private final Map<String, Set<String>> boughtChapters = new HashMap<>();
    private final Map<String, Double> spent = new HashMap<>();
    /** book lists made by Booklist.ShareBooks, by id */
    private final Map<String, String> bookLists = new LinkedHashMap<>();
    /** user#book list id -> the book ids added to the user's list */
    private final Map<String, Set<String>> bookListBooks = new HashMap<>();
    /** user -> chosen auto-payment prices {"signAmount":..,"underYbAmount":..} */
    private final Map<String, JSONObject> autoPayments = new HashMap<>();
    /** name -> the bytes GET FILES_PREFIX + name answers */
    private final Map<String, byte[]> files = new HashMap<>();
    /** user -> bookid -> the book's cloud record (bookbase plus "booknotes"), latest last */
    private final Map<String, LinkedHashMap<String, JSONObject>> cloudBooks = new HashMap<>();
    /** user#bookId -> the book-boy questions asked and the answers given, oldest first */
    private final Map<String, List<JSONObject>> bookBoyTalks = new HashMap<>();
    /** phone -> the login code last issued to it (until used) */
    private final Map<String, String> loginCodes = new HashMap<>();
    /** phone or account name -> its user name */
    private final Map<String, String> loginUsers = new HashMap<>();
    /** user name -> the zysid of its last login; user#app_id -> the auth code issued */
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, String> authCodes = new HashMap<>();
    /** user name -> its device id; SMS unique_id -> the phone that sent it */
    private final Map<String, String> zyeids = new HashMap<>();
    private final Map<String, String> smsLogins = new HashMap<>();
    private final java.security.SecureRandom random = new java.security.SecureRandom();

    private BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        server.start();
    }

    /**
     * Starts the shared server on a free port (once; later calls give the running one).
     *
     * @return its base URL, "http://127.0.0.1:port"
     */
    public static String start() {
        return start(0);
    }

    /**
     * Starts the shared server on port (0: any free port) unless it runs already.
     *
     * @return its base URL, "http://127.0.0.1:port"
     */
    public static synchronized String start(int port) {
        if (shared == null) {
            try {
                shared = new BackendServer(port);
            } catch (IOException e) {
                throw new IllegalStateException("back-end stand-in cannot listen on port " + port, e);
            }
        }
        return baseUrl();
    }

    public static synchronized String baseUrl() {
        if (shared == null) {
            return null;
        }
        return "http://127.0.0.1:" + shared.server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (shared != null) {
            shared.server.stop(0);
            shared = null;
        }
    }

    /**
     * Forgets everything kept and stored.
     */
    public static void reset() {
        BackendServer server = running();
        synchronized (server) {
            server.requests.clear();
            server.stored.clear();
            server.freeModes.clear();
            server.preferences.clear();
            server.likes.clear();
            server.dislikes.clear();
            server.bookLists.clear();
            server.bookListBooks.clear();
            server.autoPayments.clear();
            server.files.clear();
            server.cloudBooks.clear();
            server.finishedTasks.clear();
            server.drawnGifts.clear();
            server.drawnTasks.clear();
            server.boughtChapters.clear();
            server.spent.clear();
            server.bookBoyTalks.clear();
            server.loginCodes.clear();
            server.loginUsers.clear();
            server.sessions.clear();
            server.authCodes.clear();
            server.zyeids.clear();
            server.smsLogins.clear();
        }
    }

    /**
     * The login code the server issued to phone and that is not used yet (what the SMS to that
     * phone says), or null.
     */
    public static String codeSentTo(String phone) {
        BackendServer server = running();
        synchronized (server) {
            return server.loginCodes.get(phone);
        }
    }

    /**
     * An SMS that reached the server's login number (what the carrier's gateway hands on): a text
     * "...#REG:unique_id" signs that phone in for the SMS login that polls with unique_id.
     */
    public static void smsReceived(String phone, String text) {
        BackendServer server = running();
        synchronized (server) {
            int at = text.indexOf("#REG:");
            if (at >= 0) {
                server.smsLogins.put(text.substring(at + 5).trim(), phone);
            }
        }
    }

    /** The auth code last issued to user for app_id (AUTH_CODE), or null. */
    public static String authCodeOf(String user, String appId) {
        BackendServer server = running();
        synchronized (server) {
            return server.authCodes.get(user + "#" + appId);
        }
    }

    /**
     * Stores the body that route answers with (JSON text: an object, array, true/false...), as the
     * real server would hold it, e.g. put(USER_STATE, "{\"is_login\":true}").
     */
    public static void put(String route, String bodyJson) {
        BackendServer server = running();
        synchronized (server) {
            server.stored.put(route, parse(bodyJson));
        }
    }

    /**
     * Stores a file the server hands out at FILES_PREFIX + name.
     */
    public static void putFile(String name, byte[] bytes) {
        BackendServer server = running();
        synchronized (server) {
            server.files.put(name, bytes.clone());
        }
    }

    /** The cover the server keeps for the book (BOOK_COVER), or null. */
    public static byte[] coverOf(String bookId) throws IOException {
        BackendServer server = running();
        synchronized (server) {
            return server.cover(bookId);
        }
    }

    /**
     * The requests route got, oldest first.
     */
    public static List<Request> requests(String route) {
        BackendServer server = running();
        synchronized (server) {
            List<Request> list = server.requests.get(route);
            return list == null ? Collections.<Request>emptyList() : new ArrayList<>(list);
        }
    }

    private static synchronized BackendServer running() {
        if (shared == null) {
            throw new IllegalStateException("back-end stand-in not started");
        }
        return shared;
    }

    private void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        String answer;
        byte[] file = null;
        try {
            Request request = read(exchange);
            if (LOG_REPORT.equals(request.route) && "1".equals(request.params.get("type"))) {
                request.params.put("data", netErrorLog(request.params.get("data")));
            }
            synchronized (this) {
                List<Request> list = requests.get(request.route);
                if (list == null) {
                    list = new ArrayList<>();
                    requests.put(request.route, list);
                }
                list.add(request);
                if ("GET".equals(request.method) && request.route.startsWith(FILES_PREFIX)) {
                    file = files.get(request.route.substring(FILES_PREFIX.length()));
                } else if (BOOK_COVER.equals(request.route)) {
                    file = cover(value(request, "bid"));
                } else if (BOOK_CHAPTER.equals(request.route)) {
                    file = files.get(chapterFile(toInt(value(request, "bid")), toInt(value(request, "cid"))));
                }
                answer = file != null ? "" : answer(request);
            }
            if (answer == null) {
                status = 404;
                answer = envelope(404, "not served: " + request.route).toString();
            }
        } catch (Exception e) {
            status = 500;
            answer = "{\"code\":500,\"msg\":" + JSONObject.quote(String.valueOf(e)) + "}";
        }
        byte[] bytes = file != null ? file : answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", file != null ? "application/octet-stream"
                : answer.startsWith("<") ? "text/html; charset=utf-8"
                : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        try {
            out.write(bytes);
        } finally {
            out.close();
            exchange.close();
        }
    }

    /** What a test stored for the route under one key (put(route, {key: ...})), or null. */
    private Object storedFor(String route, String key) {
        Object all = stored.get(route);
        return all instanceof JSONObject ? ((JSONObject) all).opt(key) : null;
    }

    /**
     * The answer text for the request, or null when the route is not served.
     */
    private String answer(Request request) throws JSONException {
        String route = request.route;
        String user = request.user();
        if (EMPTY_BODIES.containsKey(route)) {
            return ok(storedOr(request, EMPTY_BODIES.get(route)));
        }
        if (REPORTS.contains(route)) {
            return ok(new JSONObject());
        }
        if (route.startsWith(OSS_PREFIX) && "PUT".equals(request.method)) {
            return "";
        }
        switch (route) {
            case FREE_SET: {
                JSONObject state = freeMode(user);
                state.put("status", toInt(request.params.get("status")));
                freeModes.put(user, state);
                // answered as free/get: the offer fields (autoSign...) stay in the answer
            }
            case FREE_GET: {
                // A stored answer (the offer fields) with the user's own state (set) over it.
                JSONObject answer = stored.containsKey(FREE_GET) ? new JSONObject(stored.get(FREE_GET).toString()) : new JSONObject();
                JSONObject state = freeMode(user);
                for (java.util.Iterator<String> keys = state.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    answer.put(key, state.get(key));
                }
                return ok(answer);
            }
            case PREFERENCE_SELECTED:
                preferences.put(user, value(request, "ids"));
                return ok(new JSONObject());
            case PREFERENCE_ISSET: {
                String ids = preferences.get(user);
                return ok(ids != null && !ids.isEmpty());
            }
            case VIP_REWARD: {
                // Drawing is kept; nothing is granted unless a test stored the answer.
                JSONObject none = new JSONObject();
                none.put("type", false);
                none.put("timestamp", System.currentTimeMillis() / 1000);
                return ok(stored.containsKey(route) ? stored.get(route) : none);
            }
            case AUTO_SIGN_DATA: {
                JSONObject off = new JSONObject();
                off.put("isAuto", 0);
                off.put("isShowVideo", 0);
                off.put("nowTime", System.currentTimeMillis() / 1000);
                return ok(stored.containsKey(route) ? stored.get(route) : off);
            }
            case NEW_USER_TASK_FINISH:
                keep(finishedTasks, user, value(request, "taskType"));
                return ok(new JSONObject());
            case NEW_USER_GIFT_DRAW:
                keep(drawnGifts, user, value(request, "id"));
                return ok(new JSONObject());
            case NEW_USER_SIGN_INFO:
                return ok(newUserSignInfo(user));
            case READ_TASK: {
                JSONObject answer = envelope(0, "");
                answer.put("list", readTasks(user));
                return answer.toString();
            }
            case READ_TASK_DRAW: {
                String taskId = value(request, "taskId");
                org.json.JSONArray tasks = readTasks(user);
                for (int i = 0; i < tasks.length(); i++) {
                    JSONObject task = tasks.getJSONObject(i);
                    if (taskId.equals(task.optString("id")) && task.optInt("status") == 1) {
                        keep(drawnTasks, user, taskId);
                        return ok(new JSONObject());
                    }
                }
                return envelope(1, "任务未完成").toString();
            }
            case BOOKLIST_SHARE: {
                // a list made is answered with msg "ok", which the shelf waits for before sharing it
                JSONObject made = envelope(0, "ok");
                made.put("body", shareBooks(value(request, "bookIds")));
                return made.toString();
            }
            case BOOKLIST_MINE: {
                org.json.JSONArray lists = new org.json.JSONArray();
                org.json.JSONArray mine = bookListsOf(user);
                for (int i = 0; i < mine.length(); i++) {
                    JSONObject list = new JSONObject(mine.getJSONObject(i).toString());
                    Set<String> added = bookListBooks.get(user + "#" + list.optString("id"));
                    list.put("count", list.optInt("count") + (added == null ? 0 : added.size()));
                    lists.put(list);
                }
                JSONObject body = new JSONObject();
                body.put("list", lists);
                return ok(body);
            }
            case BOOKLIST_ADD_BOOKS: {
                String id = value(request, "id");
                org.json.JSONArray mine = bookListsOf(user);
                boolean own = false;
                for (int i = 0; i < mine.length(); i++) {
                    own |= id.equals(mine.getJSONObject(i).optString("id"));
                }
                if (!own) {
                    return envelope(1, "书单不存在").toString();
                }
                for (String book : value(request, "bookIds").split(",")) {
                    if (!book.isEmpty()) {
                        keep(bookListBooks, user + "#" + id, book);
                    }
                }
                return ok(new JSONObject());
            }
            case LOGIN_CODE: {
                String phone = value(request, "phone");
                if (!phone.matches("1\\d{10}")) {
                    return envelope(30001, "手机号码格式错误").toString();
                }
                loginCodes.put(phone, String.format("%06d", random.nextInt(1000000)));
                return ok(new JSONObject());
            }
            case LOGIN_PHONE: {
                String phone = value(request, "phone");
                String issued = loginCodes.get(phone);
                if (issued == null || !issued.equals(value(request, "code"))) {
                    return envelope(30002, "验证码错误").toString();
                }
                loginCodes.remove(phone);
                return ok(loginUser(phone, 1));
            }
            case ACCOUNT_INFO: {
                Object binding = storedFor(route, value(request, "user_name"));
                return binding == null ? envelope(0, "").toString() : ok(binding);
            }
            case LOGIN_PASSWORD: {
                String name = value(request, "name");
                Object accounts = stored.get(route);
                String pwd = accounts instanceof JSONObject ? ((JSONObject) accounts).optString(name, null) : null;
                if (pwd == null || !pwd.equals(value(request, "pwd"))) {
                    return envelope(30003, "账号或密码错误").toString();
                }
                return ok(loginUser(name, 2));
            }
            case AUTH_CODE: {
                String name = value(request, "user_name");
                String session = sessions.get(name);
                if (session == null || !session.equals(value(request, "session_id"))) {
                    return envelope(30010, "登录已失效，请重新登录").toString();
                }
                String code = Long.toHexString(random.nextLong());
                authCodes.put(name + "#" + value(request, "app_id"), code);
                JSONObject body = new JSONObject();
                body.put("auth_code", code);
                return ok(body);
            }
            case ZYEID: {
                String name = value(request, "user_name");
                if (!zyeids.containsKey(name)) {
                    zyeids.put(name, java.util.UUID.randomUUID().toString().replace("-", ""));
                }
                JSONObject body = new JSONObject();
                body.put("zyeid", zyeids.get(name));
                return ok(body);
            }
            case SMS_LOGIN: {
                String phone = smsLogins.remove(value(request, "unique_id"));
                return phone == null ? envelope(30016, "正在等待短信").toString() : ok(loginUser(phone, 3));
            }
            case PLATFORM_LOGIN:
            case GET_USER:
                return envelope(30004, "第三方授权校验失败").toString();
            case CHAPTER_VOTE:
                keepVotes(request, user);
                return envelope(0, "").toString();
            case CHAPTER_VOTE_COUNT:
                return voteCount(request).toString();
            case AI_RADIO_LRC: {
                Object lines = storedFor(route, value(request, "id"));
                return ok(lines == null ? new org.json.JSONArray() : lines);
            }
            case BOOK_BOY_CHAT:
                return ok(bookBoyAnswer(request, user));
            case BOOK_BOY_HISTORY: {
                List<JSONObject> talk = bookBoyTalks.get(user + "#" + value(request, "book_id"));
                return ok(talk == null ? new org.json.JSONArray() : new org.json.JSONArray(talk));
            }
            case SDK_API: {
                // The slots stored for the position asked for, the id in the request's "pos":
                // put(SDK_API, {"READ_PAGE": {"ads": [...]}, ...}).
                JSONObject pos = new JSONObject(request.body).optJSONObject("pos");
                Object slots = storedFor(route, pos == null ? "" : pos.optString("id"));
                return ok(slots == null ? new JSONObject() : slots);
            }
            case READ_ORDER: {
                String chapter = value(request, "bid") + "#" + value(request, "cid");
                Object order = storedFor(route, chapter);
                return ok(order == null ? new JSONObject() : withPurchase(new JSONObject(order.toString()), user, chapter));
            }
            case CHAPTER_BUY: {
                String chapter = value(request, "bid") + "#" + value(request, "cid");
                Object order = storedFor(READ_ORDER, chapter);
                JSONObject charging = order instanceof JSONObject ? ((JSONObject) order).optJSONObject("Charging") : null;
                if (charging == null) {
                    return envelope(1, "章节不存在").toString();
                }
                Set<String> bought = boughtChapters.get(user);
                if (bought == null || !bought.contains(chapter)) {
                    double price = charging.optDouble("Price", 0);
                    if (balance(user) < price) {
                        return envelope(2, "余额不足").toString();
                    }
                    spent.put(user, price + (spent.containsKey(user) ? spent.get(user) : 0));
                    keep(boughtChapters, user, chapter);
                }
                return ok(new JSONObject());
            }
            case FLOAT_MESSAGE:
            case BOOK_VIP_STATE: {
                Object config = storedFor(route, value(request, "bid"));
                JSONObject answer = config instanceof JSONObject ? new JSONObject(config.toString()) : new JSONObject();
                answer.put("code", 0);
                answer.put("msg", "");
                return answer.toString();
            }
            case AUTO_PAYMENT:
                return autoPayment(request, user);
            case VIP_BOOK_INFO: {
                Object state = storedFor(BOOK_VIP_STATE, value(request, "bid"));
                JSONObject info = new JSONObject();
                info.put("isVipBookV2", state instanceof JSONObject ? ((JSONObject) state).optInt("isVipBook") : 0);
                JSONObject body = new JSONObject();
                body.put("vipBuyBookInfo", info);
                return ok(body);
            }
            case VIP_PAGE:
                return "<html><head><meta charset=\"utf-8\"><title>会员</title></head><body><p>会员暂不开通</p></body></html>";
            case SHELF_SIGN_INFO: {
                Object activity = stored.get(route);
                JSONObject info = activity instanceof JSONObject ? new JSONObject(activity.toString()) : new JSONObject();
                info.put("weekTimelong", weekTime(user));
                return ok(info);
            }
            case CLOUD_SYNC:
            case CLOUD_LIST:
            case CLOUD_NOTE:
                return Base64.getEncoder().encodeToString(cloud(request).toString().getBytes(StandardCharsets.UTF_8));
            case AI_OUTLINE: {
                JSONObject answer = envelope(0, "");
                Object outline = storedFor(route, value(request, "book_id"));
                answer.put("data", outline == null ? new org.json.JSONArray() : outline);
                return answer.toString();
            }
            case AI_CHAPTER_SUMMARY: {
                Object summary = storedFor(route, value(request, "book_id") + "#" + value(request, "chapter_seq"));
                return ok(summary == null ? JSONObject.NULL : summary);
            }
            case CHAPTER_QAS: {
                Object qas = storedFor(route, value(request, "book_id") + "#" + value(request, "chapter_seq"));
                return ok(qas == null ? new org.json.JSONArray() : qas);
            }
            case TTS_PLAY_PAGE: {
                Object page = storedFor(route, value(request, "bid"));
                return ok(page == null ? new JSONObject() : page);
            }
            case VOICE_CHAPTERS: {
                Object album = storedFor(route, value(request, "albumId"));
                return album == null ? null : ok(album);
            }
            case VOICE_CHAPTER_FILE: {
                String name = voiceFile(toInt(value(request, "albumId")), toInt(value(request, "programId")));
                if (!files.containsKey(name)) {
                    return null;
                }
                JSONObject file = new JSONObject();
                file.put("url", "http://127.0.0.1:" + server.getAddress().getPort() + FILES_PREFIX + name);
                return ok(file);
            }
            default:
                return null;
        }
    }

    /** The minutes of reading and listening of the user's TASK_REPORT uploads ([{"type":6,"data":{"yyyy-MM-dd":{"d1":[..]}}}]) this week. */
    private JSONObject weekTime(String user) throws JSONException {
        java.time.LocalDate monday = java.time.LocalDate.now().with(java.time.DayOfWeek.MONDAY);
        int read = 0;
        int listen = 0;
        List<Request> reports = requests.containsKey(TASK_REPORT) ? requests.get(TASK_REPORT) : Collections.<Request>emptyList();
        for (Request report : reports) {
            JSONObject days = user.equals(report.user()) ? new org.json.JSONArray(value(report, "data")).getJSONObject(0).getJSONObject("data") : new JSONObject();
            for (Iterator<String> keys = days.keys(); keys.hasNext(); ) {
                String day = keys.next();
                org.json.JSONArray tasks = days.getJSONObject(day).optJSONArray("d1");
                if (tasks == null || !day.matches("\\d{4}-\\d\\d-\\d\\d") || java.time.LocalDate.parse(day).isBefore(monday)) {
                    continue; // the feature history, or a day of an earlier week
                }
                for (int i = 0; i < tasks.length(); i++) {
                    String type = tasks.getJSONObject(i).optString("resType");
                    int time = tasks.getJSONObject(i).optInt("time");
                    read += "read".equals(type) ? time : 0;
                    listen += "listen".equals(type) || "club".equals(type) ? time : 0;
                }
            }
        }
        JSONObject week = new JSONObject();
        week.put("read", read / 60);
        week.put("listen", listen / 60);
        return week;
    }

    /** The cover kept for the book (made at the first ask for a book whose detail the server holds), or null. */
    private byte[] cover(String bookId) throws IOException {
        String name = "cover_" + bookId + ".png";
        if (!files.containsKey(name) && storedFor(BOOK_DETAIL, bookId) != null) {
            java.awt.image.BufferedImage picture = new java.awt.image.BufferedImage(120, 160, java.awt.image.BufferedImage.TYPE_INT_RGB);
            int colour = java.awt.Color.HSBtoRGB((bookId.hashCode() & 0xff) / 256f, 0.4f, 0.8f);
            for (int x = 0; x < 120; x++) {
                for (int y = 0; y < 160; y++) {
                    picture.setRGB(x, y, colour);
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            javax.imageio.ImageIO.write(picture, "png", png);
            files.put(name, png.toByteArray());
        }
        return files.get(name);
    }

    /** The user's balance: what a test stored under CHAPTER_BUY, less the user's buys. */
    private double balance(String user) {
        Object account = stored.get(CHAPTER_BUY);
        double balance = account instanceof JSONObject ? ((JSONObject) account).optDouble("balance", 0) : 0;
        return balance - (spent.containsKey(user) ? spent.get(user) : 0);
    }

    /** The stored read order with what the server keeps: the chapter bought, the balance and whether it covers the price. */
    private JSONObject withPurchase(JSONObject order, String user, String chapter) throws JSONException {
        JSONObject charging = order.optJSONObject("Charging");
        if (charging != null) {
            if (boughtChapters.containsKey(user) && boughtChapters.get(user).contains(chapter)) {
                charging.put("is_buy", "1");
            }
            double balance = balance(user);
            charging.put("virtual_money_amount", String.valueOf(balance));
            charging.put("is_can_buy", balance >= charging.optDouble("Price", 0) ? "1" : "0");
        }
        return order;
    }

    private String autoPayment(Request request, String user) throws JSONException {
        JSONObject chosen = autoPayments.get(user);
        if (chosen == null) {
            chosen = new JSONObject();
            autoPayments.put(user, chosen);
        }
        String act = value(request, "act");
        if ("change".equals(act)) {
            chosen.put("signAmount", value(request, "signAmount"));
            chosen.put("underYbAmount", value(request, "underYbAmount"));
        }
        if (!"info".equals(act)) {
            return ok(new JSONObject());
        }
        Object levels = stored.get(AUTO_PAYMENT);
        JSONObject info = levels instanceof JSONObject ? new JSONObject(levels.toString()) : new JSONObject();
        focus(info.optJSONObject("amountInfo"), chosen.optString("signAmount"));
        focus(info.optJSONObject("underAmountLevel"), chosen.optString("underYbAmount"));
        info.put("signStatus", false);
        return ok(info);
    }

    /** Points the level's focusIndex at the kept price. */
    private static void focus(JSONObject level, String price) throws JSONException {
        if (level == null || price.isEmpty() || level.optJSONArray("list") == null) {
            return;
        }
        for (int i = 0; i < level.getJSONArray("list").length(); i++) {
            if (price.equals(level.getJSONArray("list").getJSONObject(i).optString("price"))) {
                level.put("focusIndex", i);
            }
        }
    }

    private JSONObject cloud(Request request) throws JSONException {
        JSONObject answer = new JSONObject();
        answer.put("status", "0");
        if (CLOUD_LIST.equals(request.route)) {
            org.json.JSONArray list = new org.json.JSONArray();
            LinkedHashMap<String, JSONObject> books = cloudBooks.get(request.user());
            if (books != null) {
                for (JSONObject book : books.values()) {
                    list.put(book);
                }
            }
            answer.put("res", list);
            return answer;
        }
        JSONObject body = new JSONObject(new String(Base64.getDecoder().decode(request.body.trim()), StandardCharsets.UTF_8));
        String user = body.optString("usr");
        LinkedHashMap<String, JSONObject> books = cloudBooks.get(user);
        if (books == null) {
            books = new LinkedHashMap<>();
            cloudBooks.put(user, books);
        }
        JSONObject res = new JSONObject();
        if (CLOUD_NOTE.equals(request.route)) {
            org.json.JSONArray uploads = body.optJSONArray("books");
            for (int i = 0; uploads != null && i < uploads.length(); i++) {
                JSONObject upload = uploads.getJSONObject(i);
                JSONObject base = upload.getJSONObject("bookbase");
                JSONObject kept = books.remove(base.optString("bookid"));
                org.json.JSONArray notes = kept == null ? new org.json.JSONArray() : kept.getJSONArray("booknotes");
                org.json.JSONArray added = upload.optJSONArray("booknotes");
                if (added == null) {
                    added = upload.optJSONArray("bookScaleNotes");
                }
                for (int j = 0; added != null && j < added.length(); j++) {
                    notes.put(added.get(j));
                }
                base.put("booknotes", notes);
                base.put("state", 1);
                books.put(base.optString("bookid"), base);
            }
            return answer;
        }
        JSONObject book = body.optJSONObject("book");
        String bookId = book == null ? "" : book.optString("bookid");
        JSONObject kept = books.get(bookId);
        if (kept == null && bookId.equals(user) && !books.isEmpty()) {
            kept = new ArrayList<>(books.values()).get(books.size() - 1);
        }
        if (kept == null && book != null && !bookId.equals(user)) {
            kept = new JSONObject();
            kept.put("bookid", bookId);
            kept.put("state", 1);
            kept.put("booknotes", new org.json.JSONArray());
            books.put(bookId, kept);
        }
        if (kept != null && book != null && !bookId.equals(user)) {
            kept.put("marknum", book.optJSONArray("marks") == null ? 0 : book.getJSONArray("marks").length());
            kept.put("updatetime", System.currentTimeMillis());
        }
        if (kept != null) {
            res.put("bookbase", kept);
        }
        answer.put("res", res);
        return answer;
    }

    private static void keep(Map<String, Set<String>> kept, String user, String value) {
        Set<String> values = kept.get(user);
        if (values == null) {
            values = new LinkedHashSet<>();
            kept.put(user, values);
        }
        values.add(value);
    }

    private org.json.JSONArray readTasks(String user) throws JSONException {
        Object stored = this.stored.get(READ_TASK);
        org.json.JSONArray tasks = new org.json.JSONArray(stored instanceof org.json.JSONArray ? stored.toString() : "[]");
        Set<String> drawn = drawnTasks.containsKey(user) ? drawnTasks.get(user) : Collections.<String>emptySet();
        for (int i = 0; i < tasks.length(); i++) {
            JSONObject task = tasks.getJSONObject(i);
            if (drawn.contains(task.optString("id"))) {
                task.put("status", 2);
            }
        }
        return tasks;
    }

    private JSONObject newUserSignInfo(String user) throws JSONException {
        Object schedule = stored.get(NEW_USER_SIGN_INFO);
        if (!(schedule instanceof JSONObject)) {
            return new JSONObject();
        }
        JSONObject info = new JSONObject(schedule.toString());
        Set<String> finished = finishedTasks.containsKey(user) ? finishedTasks.get(user) : Collections.<String>emptySet();
        Set<String> drawn = drawnGifts.containsKey(user) ? drawnGifts.get(user) : Collections.<String>emptySet();
        org.json.JSONArray days = info.optJSONArray("taskInfo");
        for (int d = 0; days != null && d < days.length(); d++) {
            org.json.JSONArray tasks = days.getJSONObject(d).optJSONArray("taskList");
            for (int t = 0; tasks != null && t < tasks.length(); t++) {
                JSONObject task = tasks.getJSONObject(t).optJSONObject("task");
                JSONObject gift = tasks.getJSONObject(t).optJSONObject("gift");
                if (task != null && finished.contains(task.optString("taskTypeStr"))) {
                    task.put("isFinished", true);
                }
                if (gift != null && drawn.contains(gift.optString("id"))) {
                    gift.put("isRewarded", true);
                    gift.put("canDrawed", false);
                    if (task != null) {
                        task.put("giftHasDraw", true);
                    }
                }
            }
        }
        return info;
    }

    /**
     * The stored answer to the question, in the asker's session (a new one when none is sent); an
     * answered question is kept in the talk about its book.
     */
    private JSONObject bookBoyAnswer(Request request, String user) throws JSONException {
        Object answers = stored.get(BOOK_BOY_CHAT);
        String question = value(request, "question");
        String answer = answers instanceof JSONObject ? ((JSONObject) answers).optString(question) : "";
        if (answer.isEmpty()) {
            return new JSONObject();
        }
        String session = value(request, "session_id");
        if (session.isEmpty()) {
            session = "s" + (requests.get(BOOK_BOY_CHAT).size());
        }
        JSONObject exchange = new JSONObject();
        exchange.put("question", question);
        exchange.put("answer", answer);
        String key = user + "#" + value(request, "book_id");
        List<JSONObject> talk = bookBoyTalks.get(key);
        if (talk == null) {
            talk = new ArrayList<>();
            bookBoyTalks.put(key, talk);
        }
        talk.add(exchange);
        JSONObject body = new JSONObject(exchange.toString());
        body.put("session_id", session);
        return body;
    }

    /**
     * The user that logs in as account (a phone or name; made on its first login), with a new
     * session.
     */
    private JSONObject loginUser(String account, int loginType) throws JSONException {
        boolean isNew = !loginUsers.containsKey(account);
        if (isNew) {
            loginUsers.put(account, "zy" + (10000 + loginUsers.size() + 1));
        }
        String userName = loginUsers.get(account);
        JSONObject user = new JSONObject();
        user.put("user_name", userName);
        user.put("user_id", userName.substring(2));
        user.put("nick", "书友" + account.substring(Math.max(0, account.length() - 4)));
        user.put("avatar", "");
        user.put("zysid", java.util.UUID.randomUUID().toString().replace("-", ""));
        sessions.put(userName, user.getString("zysid"));
        user.put("login_type", loginType);
        user.put("is_new", isNew);
        return user;
    }

    private JSONObject freeMode(String user) throws JSONException {
        JSONObject state = freeModes.get(user);
        return state == null ? new JSONObject() : new JSONObject(state.toString());
    }

    private JSONObject shareBooks(String ids) throws JSONException {
        String id = String.valueOf(bookLists.size() + 1);
        bookLists.put(id, ids);
        JSONObject list = new JSONObject();
        list.put("id", id);
        list.put("name", "");
        list.put("desc", "");
        list.put("cover", "");
        return list;
    }

    /**
     * votes / diss are {"chapter":"1"} (like) or {"chapter":"-1"} (take back) for the book bid;
     * the app sends "null" for the one it leaves out.
     */
    private void keepVotes(Request request, String user) throws JSONException {
        String bookId = value(request, "bid");
        mark(likes, bookId, value(request, "votes"), user);
        mark(dislikes, bookId, value(request, "diss"), user);
    }

    private static void mark(Map<String, Set<String>> marks, String bookId, String json, String user) throws JSONException {
        if (json.isEmpty() || "null".equals(json)) {
            return;
        }
        JSONObject chapters = new JSONObject(json);
        Iterator<String> keys = chapters.keys();
        while (keys.hasNext()) {
            String chapter = keys.next();
            String key = bookId + "#" + chapter;
            Set<String> users = marks.get(key);
            if (users == null) {
                users = new LinkedHashSet<>();
                marks.put(key, users);
            }
            if (toInt(chapters.optString(chapter)) > 0) {
                users.add(user);
            } else {
                users.remove(user);
            }
        }
    }

    /**
     * The like counts of the chapters from offset (or chapter) on, limit of them, at the top level:
     * {"code":0,"msg":"","isShow":1,"min":a,"max":b,"votes":{"chapter":count}}.
     */
    private JSONObject voteCount(Request request) throws JSONException {
        String bookId = value(request, "bid");
        int chapter = toInt(request.params.get("chapter"));
        int offset = toInt(request.params.get("offset"));
        int limit = toInt(request.params.get("limit"));
        int min = Math.max(1, offset > 0 ? offset : chapter);
        int max = Math.max(chapter, min + Math.max(limit, 1) - 1);
        JSONObject votes = new JSONObject();
        for (int i = min; i <= max; i++) {
            Set<String> users = likes.get(bookId + "#" + i);
            if (users != null && !users.isEmpty()) {
                votes.put(String.valueOf(i), users.size());
            }
        }
        JSONObject answer = envelope(0, "");
        answer.put("isShow", 1);
        answer.put("min", min);
        answer.put("max", max);
        answer.put("votes", votes);
        return answer;
    }

    /** What a test stored for the request (under its key when its route has one), else empty. */
    private Object storedOr(Request request, String empty) {
        String key = KEYS.get(request.route);
        Object kept = key == null ? stored.get(request.route)
                : storedFor(request.route, "usr".equals(key) ? request.user() : value(request, key));
        return kept != null ? kept : parse(empty);
    }

    private static Object parse(String json) {
        try {
            return new JSONTokener(json).nextValue();
        } catch (JSONException e) {
            throw new IllegalArgumentException("not JSON: " + json, e);
        }
    }

    /** The book lists stored for the user (put(BOOKLIST_MINE, {user: [...]})), none when nothing is. */
    private org.json.JSONArray bookListsOf(String user) {
        Object mine = storedFor(BOOKLIST_MINE, user);
        return mine instanceof org.json.JSONArray ? (org.json.JSONArray) mine : new org.json.JSONArray();
    }

    /**
     * A net-error log file's text (a log upload of type 1) read back through the byte table that the
     * app's uploader writes the file with (log.upload.WrappedOutputStream).
     */
    private static String netErrorLog(String data) throws IOException {
        ByteArrayOutputStream table = new ByteArrayOutputStream();
        WrappedOutputStream through = new WrappedOutputStream(table);
        for (int b = 0; b < 256; b++) {
            through.write(b);
        }
        byte[] written = table.toByteArray();
        byte[] back = new byte[256];
        for (int b = 0; b < 256; b++) {
            back[written[b] & 0xff] = (byte) b;
        }
        byte[] bytes = data == null ? new byte[0] : data.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = back[bytes[i] & 0xff];
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }

    private static String ok(Object body) throws JSONException {
        JSONObject answer = envelope(0, "");
        answer.put("body", body);
        return answer.toString();
    }

    private static JSONObject envelope(int code, String msg) {
        JSONObject answer = new JSONObject();
        try {
            answer.put("code", code);
            answer.put("msg", msg);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return answer;
    }

    private static String value(Request request, String name) {
        String value = request.params.get(name);
        return value == null ? "" : value;
    }

    private static int toInt(String text) {
        try {
            return Integer.parseInt(text == null ? "" : text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static Request read(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        Map<String, String> params = new LinkedHashMap<>();
        addParams(params, query);
        InputStream in = exchange.getRequestBody();
        if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
            in = new GZIPInputStream(in);
        }
        String body = new String(readAll(in), StandardCharsets.UTF_8);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type.toLowerCase();
        String trimmed = body.trim();
        if (!type.contains("multipart") && !type.contains("json") && !trimmed.startsWith("{")
                && !trimmed.startsWith("[") && trimmed.contains("=")) {
            addParams(params, trimmed);
        }
        String route = exchange.getRequestURI().getPath();
        while (route.length() > 1 && route.endsWith("/")) {
            route = route.substring(0, route.length() - 1);
        }
        String ca = params.get("ca");
        if (route.endsWith("/app.php") && ca != null && !ca.isEmpty()) {
            route = route + "?ca=" + ca;
        }
        return new Request(exchange.getRequestMethod(), route, params, body);
    }

    private static void addParams(Map<String, String> params, String text) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int equals = pair.indexOf('=');
            String name = decode(equals < 0 ? pair : pair.substring(0, equals));
            String value = equals < 0 ? "" : decode(pair.substring(equals + 1));
            String known = params.get(name);
            if (known == null || known.isEmpty()) {
                params.put(name, value);
            }
        }
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) > 0) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }
}
