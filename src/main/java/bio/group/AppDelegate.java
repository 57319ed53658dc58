package bio.group;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.facebook.AppEventsLogger;
import com.facebook.Session;
import com.facebook.Settings;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Locale;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.opengl.CCGLSurfaceView;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

import app.photo.PhotoLoader;
import codec.StringDecoder;
import vietnam.chan.phom.tienlen.tiny.R;

public class AppDelegate extends Activity {
    private static final String billingKey = StringDecoder.getInstance().decode("DyAuDScPFScsHikYDyQHIm0eXjsDOCIJLyQbKi8oeigqBicnFw4lOgM4Ig4DJGEIDUwWMyEJIC9/IFYzKl0gNwsuLignIyxcXjghIAMcHhAXPwB+ClweBCUcATtQLAEMFzsgSndRNxoNEAYfD0sGAT4NGwBlCh1KJDAAJx4IHyofTjdZKQs4VgdQPEl0Ow0gGU4aIzs4EVwzBg08DCw2ICAHHiZbVzwsHCwyBlEnB1cRLTwpBgw2ZBsgBB4fISsKLngBMD0GHAgABFQsNioOCiQNKkYMLiZXISAaTAgRXzkUMgUMPRZzGDYXJB8YJQ8bOCgwIywIZQxdPy0FUDg4IQNaHB4VBVUNCh1nCl1OByoWFRowAzs4Ny4lAHsgSicYDw8RAyIaDz0fLAdMMVoWez9OOi4NChAtXio5DgZZAQ0WBh4LWC8bHVk6MlohLhtdbT4hGCRbLHw/AjM6VkgAXyUBJAAQK18edF0mJQgRAzokNTRYMh84VGIfOkB2PjN/JTQdLS8oAys=");
    private static String secondaryKey = StringDecoder.getInstance().decode("IAAAYQkEOQxAHjAGEj9AFzEPCwswDBU=");
    
    private Bundle savedState;
    BillingProcessor billingHelper;
    boolean purchasePending = false;
    String pendingProductId = StringDecoder.getInstance().decode("");
    
    private static String TAG = AppDelegate.class.getSimpleName();
    private static AppDelegate instance;
    private static int sessionCount = 0;
    
    boolean purchaseLocked = false;
    
    public static float convertDpToPixel(float dp, Context context)
    {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float px = dp * (metrics.densityDpi / 160f);
        return px;
    }
    
    private Dialog createDialog(int titleId, int messageId) {
        Uri uri = Uri.parse(replaceLanguageAndRegion(getString(R.string.help_url)));
        
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(titleId)
        .setIcon(android.R.drawable.stat_sys_warning)
        .setMessage(messageId)
        .setCancelable(false)
        .setPositiveButton(android.R.string.ok, null)
        .setNegativeButton(R.string.learn_more, new OpenUriListener(this, uri));
        return builder.create();
    }
    
    public static Context getContext(){
        return getInstance().getApplicationContext();
    }
    
    public static AppDelegate getInstance(){
        return instance;
    }
    
    Thread downloader = new Thread(new PhotoLoader());
    
    private String replaceLanguageAndRegion(String string) {
        // Substitute language and or region if present in string
        if (string.contains(StringDecoder.getInstance().decode("ZwUGIQlA")) || string.contains(StringDecoder.getInstance().decode("ZxsCKAcKOkw="))) {
            Locale locale = Locale.getDefault();
            string = string.replace(StringDecoder.getInstance().decode("ZwUGIQlA"), locale.getLanguage().toLowerCase()).replace(StringDecoder.getInstance().decode("ZxsCKAcKOkw="), locale
                                                                                                                       .getCountry().toLowerCase());
        }
        return string;
    }
    
    private void requestNewInterstitial() {
    }
    
    
    
    public void addAdmob(){
    }
    public void cameraPickPhoto(Intent intent) {
        try {
            Bitmap bitmap = (Bitmap) intent.getExtras().get(StringDecoder.getInstance().decode("JggTLg=="));
            CameraManager manager = CameraManager.getInstance();
            CameraDataListener callback = manager.getCameraCaller();
            
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            byte[] rawData = stream.toByteArray();
            
            callback.setCameraData(manager.getCameraType(), rawData);
            
            
        } catch (Exception e) {
            
        }
    }
    public void createWebView(){
        try{
            int count = sessionCount;
            getInstance().runOnUiThread(new CreateWebViewTask(this));
        }catch(Exception ex){
            
        }
    }
    public Bundle getBundle() {
        return savedState;
    }
    public void init(){
        CGSize s = CCDirector.sharedDirector().winSize();
        
        if (GameConfig.hdMode) {

            GameConfig.scaleX = s.width / 960.0F;
            GameConfig.scaleY = s.height / 640.0F;
        } else {
            GameConfig.scaleX = s.width / 480.0F;
            GameConfig.scaleY = s.height / 320.0F;
        }
    }
    public void loadCacheInThread(String url, boolean visible){
        try{
            GameConfig.webVisible = visible;
            getInstance().runOnUiThread(new ShowWebViewTask(this, visible, url));
        }catch(Exception ex){
            
        }
    }
    
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (!billingHelper.handleActivityResult(requestCode, resultCode, intent)) {
            super.onActivityResult(requestCode, resultCode, intent);
        }
        
        if (GameConfig.fanPageRequested) {
            GameConfig.fanPageRequested = false;
            GameConfig.network.sendLikeFanPage(requestCode, resultCode, GameConfig.fanPageData);
        }
        switch (requestCode)
        {
            case 1:
                pickImage(intent);
                break;
                
            case 2:
                if (resultCode == RESULT_OK) {
                    try {
                        cameraPickPhoto(intent);
                    } catch (Exception e) {
                    }
                    
                }
                break;
                
            case 3:
                try{
                    String str3 = StringDecoder.getInstance().decode("");
                    
                    Uri contactData3 = intent.getData();
                    String thisID =contactData3.getLastPathSegment();
                    Cursor c2 =  getContentResolver().query( ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                                            null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + StringDecoder.getInstance().decode("f1Y="), new String[]{thisID},
                                                            null);
                    
                    try {
                    int phoneColumnIndex;
                    phoneColumnIndex = c2.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                    
                    if (c2.moveToFirst()) {
                        while (!c2.isAfterLast()) {
                            str3= c2.getString(phoneColumnIndex);
                            c2.moveToNext();
                        }
                    }
                    } finally {
                        c2.close();
                    }
                    
                    UserProfilePanel.getInstance().phoneInput.setText(str3);
                }catch (Exception ex)
                {
                    
                }
                break;
            case 4:
                try{
                    {
                        if(GameConfig.smsFlag == true){
                            {
                                GameConfig.network.sendTopupSMS(GameConfig.topupInfo.phoneNumber, GameConfig.smsBody, GameConfig.smsNumber);
                            }
                        }
                    }
                    
                }catch (Exception ex){
                }
                break;
            case 5:
                break;
            default:
                try{
                    Session session = Session.getActiveSession();
                    
                    session.onActivityResult(this, requestCode, resultCode, intent);
                }catch (Exception ex){
                }
                break;
        }
    }
    
    @Override
    public void onBackPressed() {
        try{
            if(GameConfig.mainLayer != null && GameConfig.loadState != 1)
            {
                if(GameConfig.webVisible && GameConfig.loadState == 0){
                    getInstance().runOnUiThread(new HideViewTask(this));
                }
                else{
                    if (GameConfig.mainLayer.getChildByTag(8342213) == null && GameConfig.mainLayer.getChildByTag(12779951) == null && GameConfig.mainLayer.getChildByTag(12942071) == null && GameConfig.mainLayer.getChildByTag(16773127) == null && GameConfig.mainLayer.getChildByTag(16161328) == null && (!GameConfig.keyboardDialog.isShowing()) && !GameConfig.currentScreen.backBlocked) {
                        GameConfig.currentScreen.backToPreviousScreen();
                    }
                }
            }
        }catch(Exception ex)
        {
            
        }
    }
    
    public CCGLSurfaceView gameView;
    static WebView webView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance  = this;
        savedState = savedInstanceState;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        
        GameConfig.keyboardDialog = new Dialog(this);
        Window window = GameConfig.keyboardDialog.getWindow();
        window.requestFeature(2);
        window.requestFeature(1);
        window.setBackgroundDrawableResource(R.drawable.ti_rounded_border);
        window.setSoftInputMode(1056);
        GameConfig.keyboardDialog.setContentView(R.layout.keyboard_delegate);
        GameConfig.keyboardDialog.setCanceledOnTouchOutside(false);
        
        
        final Button button = (Button) GameConfig.keyboardDialog.findViewById(R.id.btn_ok);
        final EditText editText = (EditText) GameConfig.keyboardDialog.findViewById(R.id.textidit);
        LinearLayout textEditPanel = (LinearLayout)GameConfig.keyboardDialog.findViewById(R.id.text_edit_panel);
        TextView textEditLable = (TextView)GameConfig.keyboardDialog.findViewById(R.id.text_edit_label);
        LinearLayout emotionBar = (LinearLayout)GameConfig.keyboardDialog.findViewById(R.id.emotionBar);
        LinearLayout space = (LinearLayout)GameConfig.keyboardDialog.findViewById(R.id.space);
        
        LinearLayout emotion1  = (LinearLayout)GameConfig.keyboardDialog.findViewById(R.id.emotion1);
        LinearLayout emotion2  = (LinearLayout)GameConfig.keyboardDialog.findViewById(R.id.emotion2);
        
        Handler mainHandle = new Handler();
        
        GameConfig.keyboardPanel = new KeyboardPanel(textEditPanel,textEditLable,editText,button,emotionBar,space,emotion1,emotion2);
        GameConfig.chatTextEdit = GameConfig.messageInput = GameConfig.inputField = GameConfig.inputBox = GameConfig.chatInput = GameConfig.cameraDataListener = GameConfig.keyboardPanel;
        
        gameView = new CCGLSurfaceView(this);
        setContentView(gameView);
        CCDirector.sharedDirector().attachInView(gameView);
        CCDirector.sharedDirector().setLandscape(true);
        
        float frameRate = 1 / 60.0f;
        
        CCDirector.sharedDirector().initHdMode();
        CCDirector.sharedDirector().setAnimationInterval(frameRate);
        if (CCDirector.c) {
            GameConfig.hdMode = true;
            GameConfig.hdScale = CCDirector.b;
            GameConfig.hdOffset = CCDirector.a;
        }
        GameConfig.itemWidth = convertDpToPixel(GameConfig.itemWidth, this);
        GameConfig.itemMargin = convertDpToPixel(GameConfig.itemMargin, this);
        GameConfig.itemHeight = convertDpToPixel(GameConfig.itemHeight, this);
        GameConfig.initB1();
        init();
        
        Thread thr2 = new Thread(new StartupTask(this));
        thr2.start();
        
        GameConfig.mainLayer = new LuckyWheelLayer();
        GameConfig.rootLayer = GameConfig.rootNode = GameConfig.rootScene = GameConfig.mainScene = GameConfig.currentScene = GameConfig.scene
                = GameConfig.popupParent = GameConfig.inviteOptions = GameConfig.attachMenuId = GameConfig.optionMenuKind = GameConfig.optionMenuPosition = GameConfig.mainLayer;
        GameConfig.mainLayer.setContentSize(480*GameConfig.hdScale, 320*GameConfig.hdScale);
        GameConfig.mainLayer.setAnchorPoint(0, 0);
        GameConfig.mainLayer.setPosition(0,0);
        GameConfig.mainLayer.setScaleX(GameConfig.scaleX);
        GameConfig.mainLayer.setScaleY(GameConfig.scaleY);
        
        // Wait until the startup task has set the load state
        while(GameConfig.loadState == -1){
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        GameConfig.loadState = 0;
        
        if(GameConfig.loadState == 1){
            GameConfig.currentScreen = new PagedBoxPanel();
            GameConfig.mainLayer.addChild(GameConfig.currentScreen);
        }else{
            GameConfig.currentScreen = SplashScene.getInstance();
            GameConfig.mainLayer.addChild(GameConfig.currentScreen);
            CCSprite inf = CCSprite.sprite(StringDecoder.getInstance().decode("NgATIws6OgYaECQQOD0bC3oZAB4="));
            inf.setAnchorPoint(CGPoint.ccp(0,0));
            inf.setPosition(CGPoint.ccp(0,0));
            
            inf.setVisible(false);
            inf.setTag(16773125);
            GameConfig.activeIndicator = inf;
            GameConfig.mainLayer.addChild(inf,2);
        }
        
        CCDirector.sharedDirector().runWithScene(GameConfig.mainLayer);
        
        GameConfig.keyboardPanel.resizeButton();
        
        createWebView();
        
        downloader.setDaemon(true);
        downloader.start();
        
        Thread thr = new Thread(new BetItem(this));
        thr.start();
        
        billingHelper = new BillingProcessor(this, billingKey,
                                          new BillingListener(this));
        
        //Start social networks;
        Settings.sdkInitialize(this);
    }
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch (id) {
            case 1:
                dialog = createDialog(R.string.cannot_connect_title,
                                      R.string.cannot_connect_message);
                break;
            case 2:
                dialog = createDialog(R.string.billing_not_supported_title,
                                      R.string.billing_not_supported_message);
                break;
            case 3:
                dialog = createDialog(R.string.subscriptions_not_supported_title,
                                      R.string.subscriptions_not_supported_message);
                break;
            default:
                dialog = null;
                break;
        }
        return dialog;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    @Override
    protected void onPause() {
        super.onPause();
        AppEventsLogger.deactivateApp(this);
    }
    @Override
    protected void onResume() {
        super.onResume();
        try {
            Resources res = this.getResources();
            AppEventsLogger.activateApp(this);
            
        }catch(Exception ex){
            
        }
    }
    @Override
    protected void onStart(){
        super.onStart();
    }
    @Override
    protected void onStop() {
        super.onStop();
    }
    
    public void pickImage(Intent data) {
        try{
            Uri selectedImage = data.getData();
            InputStream imageStream = getContentResolver().openInputStream(
                                                                           selectedImage);
            Bitmap yourSelectedImage = BitmapFactory.decodeStream(imageStream);
            
            if (imageStream != null) {
                try {
                    imageStream.close();
                } catch (Exception e) {
                }
            }
            
            FileUploadManager manager = FileUploadManager.getInstance();
            FileDataListener listFileCaller = manager.getListFileCaller();
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            yourSelectedImage.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            byte[] rawData = stream.toByteArray();
            listFileCaller.setListFileData(manager.getCameraType(), rawData);
        }catch (Exception ex){
        }
    }
    
    public void requestPurchase(String productId) {
        if (purchasePending == false) {
            GameConfig.showCNotifyMessage(-1, Strings.purchaseUnavailable, GameConfig.currentScreen);
            return;
        }
        billingHelper.purchase(productId);
        pendingProductId = productId;
        purchaseLocked = false;
    }
    public void runJavaScript(String javascript){
        try{
            if(webView != null){
                Thread thr = new Thread(new PostLoadUrlTask(this,javascript));
                thr.start();
            }
        }catch(Exception exx){
            
        }
    }
    public void showAds(int adId) {
    }
    public void showAd(boolean value){
        
    }
    public void showIntertitial() {
    }
    
}
