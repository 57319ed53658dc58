package bio.group;

import codec.StringDecoder;

class StartupTask implements Runnable {
    final AppDelegate activity;
    
    StartupTask(AppDelegate app) {
        activity = app;
    }
    
    @Override public void run() {
        String GOT = RemoteConfig.readShowFromUrl();
        String BAD = StringDecoder.getInstance().decode("Kh0TP1RKew4PFCcLDigBCzFHGBc=");
        int v;
        try {
            v = Integer.parseInt(GOT.split(StringDecoder.getInstance().decode("eQ=="))[0]);
            BAD = GOT.split(StringDecoder.getInstance().decode("eQ=="))[1];
            
            
        } catch (Exception ex) {
            ex.printStackTrace();
            v = 0;
        }
        GameConfig.getInstance();
        GameConfig.loadState = v;
    }
}
