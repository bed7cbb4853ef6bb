// Stands in for the login SDK's user-auth service (the Hisun "UserAuthService" that
// com.melvenia.loginlib reaches through a Hessian proxy of com.hisun.op.ws.auth.IUserAuthHandler),
// which can't be had. One remote method, execute(method, params), answers JSON strings in the SDK's
// envelope {"code": 0 | error, "msg": ...}. Its users are the sign-in server's
// (stubs/ssoserver/users.json): a user held there signs in with the right password, a wrong one is
// refused; beside them it holds its own accounts that aren't Migu accounts yet ("nonMiguUsers" of
// that file, "migu": false): they sign in with disable_migu 1, and a password reset for them is
// answered with code 2, so that the app offers the upgrade. The app points at it through the System
// property "loginlib.server.url" (ParamConfig).
//
// Methods answered: getSystemTimeMillis, userLoginFromHuawei (mobile_num and password AES-encrypted
// with the app's user key, as the SDK sends them), queryDrapimgCode / checkDrapimgCode (the slide
// check: a picture with a gap at a place only this service knows, its pictures served by this
// service at /slide/<serial_no>/{src,bg,block}.png, then the distance the user slid, sent encrypted:
// right within a few pixels passes (type 0), a miss may be tried again (type 1) until the third
// miss (type 3, the check is dropped), an unknown or used check is expired (type 2));
// miguGetMobileValidateCode (an SMS code for a phone number, "sent" nowhere: kept here with its
// sessionID and readable through verifyCode), miguForgetPwd (a held user's password reset with that
// code: the new password signs in, the old one no more), miguEmailForgetPwdBySendEmail (a reset
// mail to a held user's address, "sent" nowhere: kept in sentMails, answered with the tips and the
// mail site the SDK shows); miguMobileregister (a new user with that code: a number already held is
// refused, the new number then signs in), miguEmailregister (a new user by mail address and password,
// no code), miguUpgrade (a held number's user gets the new password with that code),
// miguSendEmailUpgrade (a held address's user gets the new password); after an upgrade the account is a
// Migu account; anything else is refused as not offered.
package loginserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.caucho.hessian.server.HessianSkeleton;
import com.hisun.op.ws.auth.IUserAuthHandler;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

import stubhttp.LoopbackServer;

/**
 * 登录 SDK 用户认证服务的本机替身：Hessian 协议，按 users.json 中的用户应答。
 * {@link #start(int)} starts it (port 0 picks a free port); {@link #getBaseUrl()} is the value for
 * the System property "loginlib.server.url".
 */
public class LoginServer extends LoopbackServer implements IUserAuthHandler {

    /** The app's user key (EncryptManager.getUserKey), with which the SDK encrypts account and password. */
    private static final String USER_KEY = "MgdmUserKey#2017";
    /** The key the SDK encrypts a slide's answer with (ParamConfig.getParamsForCheckDrapimgCode). */
    private static final String SLIDE_KEY = "YOUR_16CHAR_KEY_";
    /** How far (pixels) a slide may miss the gap and still count. */
    private static final int SLIDE_TOLERANCE = 6;
    /** The slide picture's size and its block's (pixels of the picture). */
    private static final int SLIDE_WIDTH = 300;
    private static final int SLIDE_HEIGHT = 150;
    private static final int SLIDE_BLOCK = 50;
    /** Misses after which a slide check is dropped. */
    private static final int SLIDE_TRIES = 3;

    private final JSONArray users;
    /** serial_no of each slide check handed out -> {x, y of its gap, misses so far}. */
    private final Map<String, int[]> slideAnswers = new ConcurrentHashMap<String, int[]>();
    private final Random random = new Random();
    /** sessionID of each SMS code handed out -> {phone number, code}. */
    private final Map<String, String[]> smsCodes = new ConcurrentHashMap<String, String[]>();
    /** phone number -> the last SMS code sent to it. */
    private final Map<String, String> lastSmsCodes = new ConcurrentHashMap<String, String>();
    /** The addresses reset mails went to, in order. */
    private final java.util.List<String> sentMails = new java.util.concurrent.CopyOnWriteArrayList<String>();
    /** Answers the Hessian calls; made at the first call. */
    private HessianSkeleton skeleton;
    private final Object skeletonLock = new Object();

    private LoginServer(JSONArray users) {
        this.users = users;
    }

    public static LoginServer start(int port) {
        try {
            LoginServer loginServer = new LoginServer(readUsers());
            loginServer.listen(port, 2);
            return loginServer;
        } catch (Exception e) {
            throw new IllegalStateException("login server can't start on port " + port, e);
        }
    }

    @Override
    protected void handle(HttpExchange exchange) throws IOException {
        if (exchange.getRequestURI().getPath().startsWith("/slide/")) {
            sendSlidePicture(exchange);
            return;
        }
        ByteArrayOutputStream reply = new ByteArrayOutputStream();
        try {
            // made at the first call: Hessian's serializers need java.lang opened on Java 9+
            synchronized (skeletonLock) {
                if (skeleton == null) {
                    skeleton = new HessianSkeleton(this, IUserAuthHandler.class);
                }
            }
            skeleton.invoke(exchange.getRequestBody(), reply);
            exchange.getResponseHeaders().set("Content-Type", "x-application/hessian");
            exchange.sendResponseHeaders(200, reply.size());
        } catch (Throwable e) {
            reply.reset();
            reply.write(String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            exchange.sendResponseHeaders(500, reply.size());
        }
        OutputStream out = exchange.getResponseBody();
        reply.writeTo(out);
        out.close();
    }

    @Override
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/ClientOP/hessian/UserAuthService";
    }

    @Override
    public String execute(String method, HashMap params) {
        JSONObject answer;
        if ("getSystemTimeMillis".equals(method)) {
            answer = ok();
            answer.put("currentTimeMillis", System.currentTimeMillis());
        } else if ("userLoginFromHuawei".equals(method)) {
            answer = login(params);
        } else if ("queryDrapimgCode".equals(method)) {
            answer = slideCheck();
        } else if ("checkDrapimgCode".equals(method)) {
            answer = checkSlide(params);
        } else if ("miguGetMobileValidateCode".equals(method)) {
            answer = sendSmsCode(params);
        } else if ("miguForgetPwd".equals(method)) {
            answer = resetPassword(params);
        } else if ("miguEmailForgetPwdBySendEmail".equals(method)) {
            answer = sendResetMail(params);
        } else if ("miguMobileregister".equals(method)) {
            answer = registerByPhone(params);
        } else if ("miguEmailregister".equals(method)) {
            answer = registerByEmail(params);
        } else if ("miguUpgrade".equals(method)) {
            answer = upgrade(params);
        } else if ("miguSendEmailUpgrade".equals(method)) {
            answer = upgradeByEmail(params);
        } else {
            answer = refuse("暂不支持该操作");
        }
        return answer.toJSONString();
    }

    // 账号密码登录：账号可为用户名、手机号或邮箱
    private JSONObject login(Map params) {
        String account = decrypt(String.valueOf(params.get("mobile_num")));
        String password = decrypt(String.valueOf(params.get("password")));
        JSONObject user = findUser(account);
        if (user == null) {
            JSONObject refused = refuse("账号不存在");
            refused.put("error_code", "103103");
            return refused;
        }
        if (password == null || !password.equals(user.getString("password"))) {
            JSONObject refused = refuse("密码错误");
            refused.put("error_code", "103105");
            return refused;
        }
        JSONObject answer = ok();
        boolean email = account.contains("@");
        answer.put("account", encrypt(account));
        answer.put("mobile_num", encrypt(user.getString("msisdn")));
        answer.put("account_type", email ? 1 : 0);
        answer.put("ticket", "LT" + user.getString("passid") + "_" + System.currentTimeMillis());
        answer.put("show_info", "");
        answer.put("disable_migu", isMigu(user) ? 0 : 1);
        return answer;
    }

    // 短信验证码：号码加密送来，验证码只记在本服务（不真正发短信），以 sessionID 对应
    private JSONObject sendSmsCode(Map params) {
        String phone = decrypt(String.valueOf(params.get("mobile_num")));
        if (phone == null || !phone.matches("1\\d{10}")) {
            return refuse("手机号码格式错误");
        }
        // type 2: a password reset (VerifyTypeConstants), which an account not yet of Migu can't have
        JSONObject user = findUser(phone);
        if ("2".equals(String.valueOf(params.get("type"))) && user != null && !isMigu(user)) {
            return notMigu();
        }
        String sessionId = Long.toHexString(random.nextLong() | Long.MIN_VALUE);
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(sessionId, new String[] { phone, code });
        lastSmsCodes.put(phone, code);
        JSONObject answer = ok();
        answer.put("sessionID", sessionId);
        return answer;
    }

    /** The last SMS code "sent" to a phone number (there is no SMS here), or null. */
    public String verifyCode(String phone) {
        return lastSmsCodes.get(phone);
    }

    // 验证码须是发给该号码、该 sessionID 的；调用者在请求成功时把它取走（用过即失效）
    private boolean codeSent(Map params, String phone) {
        String[] sent = smsCodes.get(String.valueOf(params.get("session_id")));
        return sent != null && sent[0].equals(phone) && sent[1].equals(String.valueOf(params.get("validate_code")));
    }

    // 手机找回密码：验证码须是发给该号码、该 sessionID 的；用过即失效
    private JSONObject resetPassword(Map params) {
        String phone = decrypt(String.valueOf(params.get("mobile_num")));
        String password = decrypt(String.valueOf(params.get("new_password")));
        if (!codeSent(params, phone)) {
            return refuse("验证码错误");
        }
        JSONObject user = findUser(phone);
        if (user == null) {
            return refuse("账号不存在");
        }
        if (!isMigu(user)) {
            return notMigu();
        }
        if (password == null || password.length() < 6) {
            return refuse("密码格式错误");
        }
        smsCodes.remove(String.valueOf(params.get("session_id")));
        user.put("password", password);
        return ok();
    }

    // 手机号注册：验证码对、号码未被占用、密码合格，则加入该用户，此后可用它登录
    private JSONObject registerByPhone(Map params) {
        String phone = decrypt(String.valueOf(params.get("mobile_num")));
        String password = decrypt(String.valueOf(params.get("password")));
        if (findUser(phone) != null) {
            return refuse("该手机号已注册");
        }
        if (password == null || password.length() < 6) {
            return refuse("密码格式错误");
        }
        if (!codeSent(params, phone)) {
            return refuse("验证码错误");
        }
        smsCodes.remove(String.valueOf(params.get("session_id")));
        JSONObject user = addUser(phone, phone, "", password);
        JSONObject answer = ok();
        answer.put("msg", "注册成功");
        answer.put("token", "LT" + user.getString("passid") + "_" + System.currentTimeMillis());
        answer.put("tokenAccount", encrypt(phone));
        answer.put("account_type", 0);
        return answer;
    }

    // 邮箱注册：邮箱未被占用、密码合格，则加入该用户，答复提示语与邮箱网址
    private JSONObject registerByEmail(Map params) {
        String email = decrypt(String.valueOf(params.get("email")));
        String password = decrypt(String.valueOf(params.get("password")));
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return refuse("邮箱格式错误");
        }
        if (findUser(email) != null) {
            return refuse("该邮箱已注册");
        }
        if (password == null || password.length() < 6) {
            return refuse("密码格式错误");
        }
        addUser(email, "", email, password);
        JSONObject answer = ok();
        answer.put("msg", "注册成功");
        answer.put("tips", "注册成功，请用 <b>" + email + "</b> 登录");
        answer.put("emailWebSite", "http://mail." + email.substring(email.indexOf('@') + 1));
        answer.put("account_type", 1);
        return answer;
    }

    // 升级咪咕账号：验证码须是发给该号码的，该号码的用户设为新密码，此后用新密码登录
    private JSONObject upgrade(Map params) {
        String phone = decrypt(String.valueOf(params.get("mobile_num")));
        String password = decrypt(String.valueOf(params.get("new_password")));
        JSONObject user = findUser(phone);
        if (user == null) {
            return refuse("账号不存在");
        }
        if (password == null || password.length() < 6) {
            return refuse("密码格式错误");
        }
        if (!codeSent(params, phone)) {
            return refuse("验证码错误");
        }
        smsCodes.remove(String.valueOf(params.get("session_id")));
        JSONObject answer = upgraded(user, password);
        answer.put("binding_mobile", encrypt(phone));
        return answer;
    }

    // 邮箱账号升级咪咕账号：该邮箱的用户设为新密码，此后用新密码登录
    private JSONObject upgradeByEmail(Map params) {
        String email = decrypt(String.valueOf(params.get("send_email")));
        String password = decrypt(String.valueOf(params.get("password")));
        JSONObject user = email == null || !email.contains("@") ? null : findUser(email);
        if (user == null) {
            return refuse("该邮箱未注册");
        }
        if (password == null || password.length() < 6) {
            return refuse("密码格式错误");
        }
        return upgraded(user, password);
    }

    private static JSONObject upgraded(JSONObject user, String password) {
        user.put("password", password);
        user.put("migu", true);
        JSONObject answer = ok();
        answer.put("msg", "升级成功");
        answer.put("tips", "账号已升级为咪咕账号，请用新密码登录");
        return answer;
    }

    private synchronized JSONObject addUser(String username, String msisdn, String email, String password) {
        long passid = 91001000000L;
        for (Object each : users) {
            passid = Math.max(passid, Long.parseLong(((JSONObject) each).getString("passid")));
        }
        JSONObject user = new JSONObject();
        user.put("passid", String.valueOf(passid + 1));
        user.put("username", username);
        user.put("msisdn", msisdn);
        user.put("email", email);
        user.put("password", password);
        user.put("nickname", username);
        user.put("avatar", "");
        user.put("sqn", 0);
        users.add(user);
        return user;
    }

    // 邮箱找回密码：向已注册的邮箱"发送"重置邮件（只记下地址），答复提示语与邮箱网址
    private JSONObject sendResetMail(Map params) {
        String email = decrypt(String.valueOf(params.get("email")));
        JSONObject user = email == null || !email.contains("@") ? null : findUser(email);
        if (user == null) {
            return refuse("该邮箱未注册");
        }
        if (!isMigu(user)) {
            return notMigu();
        }
        sentMails.add(email);
        JSONObject answer = ok();
        answer.put("msg", "邮件已发送");
        answer.put("tips", "重置密码邮件已发送至 <b>" + email + "</b>，请登录邮箱按提示设置新密码");
        answer.put("emailWebSite", "http://mail." + email.substring(email.indexOf('@') + 1));
        return answer;
    }

    /** The addresses reset mails went to (there is no mail here). */
    public java.util.List<String> sentMails() {
        return sentMails;
    }

    /** Takes the users back as the data file holds them; the codes and mails handed out end with them. */
    public synchronized void resetData() {
        try {
            JSONArray fresh = readUsers();
            users.clear();
            users.addAll(fresh);
        } catch (IOException e) {
            throw new IllegalStateException("login server can't read its data again", e);
        }
        smsCodes.clear();
        lastSmsCodes.clear();
        sentMails.clear();
        slideAnswers.clear();
    }

    // 滑块验证：缺口的位置只有本服务知道，用户滑到的距离由 checkDrapimgCode 核对
    private JSONObject slideCheck() {
        String serialNo = Long.toHexString(random.nextLong() | Long.MIN_VALUE);
        int gapX = SLIDE_BLOCK + 10 + random.nextInt(SLIDE_WIDTH - 2 * SLIDE_BLOCK - 20);
        int gapY = 10 + random.nextInt(SLIDE_HEIGHT - SLIDE_BLOCK - 20);
        slideAnswers.put(serialNo, new int[] { gapX, gapY, 0 });
        String images = "http://127.0.0.1:" + getPort() + "/slide/" + serialNo + "/";
        JSONObject answer = ok();
        answer.put("src_img_url", images + "src.png");
        answer.put("block_img_url", images + "block.png");
        answer.put("bug_img_url", images + "bg.png");
        answer.put("is_need", "1");
        answer.put("serial_no", serialNo);
        answer.put("y_coordinate", gapY);
        answer.put("tips_type", "0");
        return answer;
    }

    // the pictures of a slide check: the whole picture, the picture with the gap darkened, the block cut from the gap
    private void sendSlidePicture(HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().split("/");
        int[] check = parts.length == 4 ? slideAnswers.get(parts[2]) : null;
        if (check == null) {
            send(exchange, 404, "text/plain", "no such slide check".getBytes(StandardCharsets.UTF_8));
            return;
        }
        BufferedImage picture = new BufferedImage(SLIDE_WIDTH, SLIDE_HEIGHT, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < SLIDE_WIDTH; x++) {
            for (int y = 0; y < SLIDE_HEIGHT; y++) {
                picture.setRGB(x, y, ((x * 255 / SLIDE_WIDTH) << 16) | ((y * 255 / SLIDE_HEIGHT) << 8) | 0x80);
            }
        }
        BufferedImage image = picture;
        if (parts[3].equals("block.png")) {
            image = picture.getSubimage(check[0], check[1], SLIDE_BLOCK, SLIDE_BLOCK);
        } else if (parts[3].equals("bg.png")) {
            image = new BufferedImage(SLIDE_WIDTH, SLIDE_HEIGHT, BufferedImage.TYPE_INT_RGB);
            Graphics graphics = image.getGraphics();
            graphics.drawImage(picture, 0, 0, null);
            graphics.setColor(Color.DARK_GRAY);
            graphics.fillRect(check[0], check[1], SLIDE_BLOCK, SLIDE_BLOCK);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        send(exchange, 200, "image/png", png.toByteArray());
    }

    // the SDK sends answer = AES("<x>_<cost>_<last 3 of serial_no>") under the slide key, lower-case hex
    // the answer is in "type": 0 passed, 1 missed (try again), 2 expired, 3 too many misses
    private JSONObject checkSlide(Map params) {
        String serialNo = String.valueOf(params.get("serial_no"));
        int[] check = slideAnswers.get(serialNo);
        String answer = params.get("answer") == null ? null : decrypt(String.valueOf(params.get("answer")),
                new SecretKeySpec(SLIDE_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
        String[] parts = answer == null ? new String[0] : answer.split("_");
        if (check == null || parts.length != 3 || !parts[0].matches("-?\\d{1,6}") || !serialNo.endsWith(parts[2])) {
            return slideResult(2, "验证已失效，请重试");
        }
        if (Math.abs(Integer.parseInt(parts[0]) - check[0]) <= SLIDE_TOLERANCE) {
            slideAnswers.remove(serialNo);
            return slideResult(0, "验证通过");
        }
        if (++check[2] >= SLIDE_TRIES) {
            slideAnswers.remove(serialNo);
            return slideResult(3, "错误次数过多，请重新验证");
        }
        return slideResult(1, "验证失败，请重试");
    }

    private static JSONObject slideResult(int type, String message) {
        JSONObject answer = ok();
        answer.put("msg", message);
        answer.put("type", type);
        return answer;
    }

    /** The gap's x of a slide check handed out (for a user's eye here: a test). */
    public Integer slideGap(String serialNo) {
        int[] check = slideAnswers.get(serialNo);
        return check == null ? null : check[0];
    }

    private JSONObject findUser(String account) {
        if (account == null) {
            return null;
        }
        for (Object each : users) {
            JSONObject user = (JSONObject) each;
            if (account.equals(user.getString("username")) || account.equals(user.getString("msisdn"))
                    || account.equals(user.getString("email"))) {
                return user;
            }
        }
        return null;
    }

    // an account that isn't a Migu account yet: the app offers it the upgrade on code 2 (ResponseBean.isOther)
    private static boolean isMigu(JSONObject user) {
        return !Boolean.FALSE.equals(user.getBoolean("migu"));
    }

    private static JSONObject notMigu() {
        JSONObject answer = refuse("该账号还不是咪咕账号，请先升级");
        answer.put("code", 2);
        return answer;
    }

    private static JSONObject ok() {
        JSONObject answer = new JSONObject();
        answer.put("code", 0);
        answer.put("msg", "");
        return answer;
    }

    private static JSONObject refuse(String message) {
        JSONObject answer = new JSONObject();
        answer.put("code", 1);
        answer.put("msg", message);
        return answer;
    }

    // AES/ECB/PKCS5 keyed by PBKDF2-SHA1 of the user key salted with itself, in hex, as the SDK's AESUtils
    private static Cipher cipher(int mode) throws Exception {
        byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(new PBEKeySpec(
                USER_KEY.toCharArray(), USER_KEY.getBytes(StandardCharsets.UTF_8), 128, 128)).getEncoded();
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"));
        return cipher;
    }

    static String encrypt(String value) {
        if (value == null || value.isEmpty()) {
            return "";
        }
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : cipher(Cipher.ENCRYPT_MODE).doFinal(value.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String decrypt(String hex) {
        try {
            return decrypt(hex, null);
        } catch (Exception e) {
            return null;
        }
    }

    /** Hex AES/ECB/PKCS5 under the given key, or under the user key when null; null if it can't be read. */
    private static String decrypt(String hex, SecretKeySpec key) {
        try {
            byte[] bytes = new byte[hex.length() / 2];
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
            }
            Cipher cipher;
            if (key == null) {
                cipher = cipher(Cipher.DECRYPT_MODE);
            } else {
                cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
                cipher.init(Cipher.DECRYPT_MODE, key);
            }
            return new String(cipher.doFinal(bytes), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    // the sign-in server's users, then this service's own accounts that aren't Migu accounts yet
    private static JSONArray readUsers() throws IOException {
        JSONObject data = JSON.parseObject(new String(readUsersFile(), StandardCharsets.UTF_8));
        JSONArray users = data.getJSONArray("users");
        if (data.containsKey("nonMiguUsers")) {
            users.addAll(data.getJSONArray("nonMiguUsers"));
        }
        return users;
    }

    // the sign-in server's data file: System property ssoserver.data, stubs/ssoserver/users.json, or the class path
    private static byte[] readUsersFile() throws IOException {
        String configured = System.getProperty("ssoserver.data");
        File file = configured != null ? new File(configured) : new File("stubs/ssoserver/users.json");
        if (file.isFile()) {
            return Files.readAllBytes(file.toPath());
        }
        InputStream in = LoginServer.class.getResourceAsStream("/ssoserver/users.json");
        if (in == null) {
            throw new IOException("no users.json");
        }
        return readAll(in);
    }
}
