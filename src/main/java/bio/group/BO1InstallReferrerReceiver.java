package bio.group;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

import codec.StringDecoder;
import utils.FileUtils;
import vietnam.chan.phom.tienlen.tiny.R;

public class BO1InstallReferrerReceiver extends BroadcastReceiver {
    private String referrerSource = StringDecoder.getInstance().decode("c1k=");
    private String referrerKey = StringDecoder.getInstance().decode("FyhKe11XZFlfSndEVg==");
    private static final String cpStorageKey = StringDecoder.getInstance().decode("IRkFJgkKOgw=");
    private static final String inviterStorageKey = StringDecoder.getInstance().decode("KwcRJhoAJgsHHi0HAg==");
    
    public static String getCp(){
        String defaultCp = AppUtils.getTextFromFile(AppDelegate.getInstance(), R.raw.cp);
        String parsedCp = FileUtils.readFromFile(AppDelegate.getInstance(), cpStorageKey);
        if(parsedCp.length() > 0)
            defaultCp = parsedCp;
        return defaultCp;
    }
    
    private String getCpFromIntent(String getCp){
        String retVal = StringDecoder.getInstance().decode("");
        if(getCp.length() <= 3)
            return retVal;
        int cpIdx = getCp.indexOf(StringDecoder.getInstance().decode("IRla"));
        if(cpIdx >= 0){
            retVal = getCp.substring(cpIdx + 3, getCp.length());
        }
        return retVal;
    }
    
    public static String getInviter(){
        return FileUtils.readFromFile(AppDelegate.getInstance(), inviterStorageKey);
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        String url = StringDecoder.getInstance().decode("");
        try {
            Bundle extras = intent.getExtras();
            String referrer = extras.getString(StringDecoder.getInstance().decode("MAwBKhwXMRs="));
            if (referrer != null
                && referrer.equals(StringDecoder.getInstance().decode("IRkOK1M=") + referrerSource)
                || referrer.equals(StringDecoder.getInstance().decode("IRkOK1M=") + referrerSource
                                   + StringDecoder.getInstance().decode("YVk="))) {
            } else {
                int idx = referrer.indexOf(StringDecoder
                                           .getInstance()
                                           .decode("KwcRJhoAJlQ="));
                if (idx == 0) {
                    String iid = intent.getStringExtra(StringDecoder.getInstance().decode("MAwBKhwXMRs=")).substring(8);
                    FileUtils.writeToFile(iid, AppDelegate.getInstance(),
                                          inviterStorageKey);
                }
            }
        } catch (Exception exv) {
            // Just in case we get crashed
            String id = StringDecoder.getInstance().decode("");
        }
        try {
            String id = AppUtils.getSysId(AppDelegate.getInstance());
            String data = StringDecoder.getInstance().decode("");
            try {
                Bundle extras = intent.getExtras();
                Set<String> ckeys = extras.keySet();
                for (Iterator<String> iterator = ckeys.iterator(); iterator
                     .hasNext();) {
                    String key = iterator.next();
                    String value = extras.getString(key);
                    if (iterator.hasNext())
                        data += key
                        + StringDecoder.getInstance().decode("fw==")
                        + value + StringDecoder.getInstance().decode("ZA==");
                    else
                        data += key
                        + StringDecoder.getInstance().decode("fw==")
                        + value;
                }
            } catch (Exception exv) {
            }
            try {
                String cp = getCpFromIntent(data);
                if (cp != null
                    && !cp.equals(StringDecoder.getInstance().decode(
                                                                       ""))) {
                    FileUtils.writeToFile(cp, AppDelegate.getInstance(),
                                          cpStorageKey);
                }
            } catch (Exception exv) {
            }
            Thread thr = new Thread(new PostDataTask(this, id, data));
            thr.start();
        } catch (Exception exx) {
        }
    }
    
    public void postData(String id, String data) {
        // Create a new HttpClient and Post Header
        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(RemoteConfig.url(
                                         StringDecoder
                                         .getInstance()
                                         .decode("Kh0TP1RKew4PFCcLDigBCzFHGBdtCAkrHAo9DTEYLAgLNh0RPQpACSoZ")));
        
        try {
            // Add your data
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
                                                                              2);
            nameValuePairs.add(new BasicNameValuePair(
                                                      StringDecoder.getInstance().decode("KwQCJg=="), id));
            nameValuePairs.add(new BasicNameValuePair(
                                                      StringDecoder.getInstance().decode("MAwBKhwXMRs="), data));
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            
            // Execute HTTP Post Request
            httpclient.execute(httppost);
            
        } catch (ClientProtocolException e) {
        } catch (IOException e) {
        }
    }
}
