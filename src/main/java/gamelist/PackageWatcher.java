/*
 * Background loop that, every 30 seconds, copies the listed package names and removes any that are
 * now installed. Exceptions are swallowed, so one failed pass does not stop the loop.
 */
package gamelist;

import bio.group.AppUtils;

import java.util.ArrayList;

public class PackageWatcher extends Thread{
	// Periodically drops listed games that are already installed
	@Override
	public void run() {
		while (true){
			try{
				ArrayList array = GameListLayer.getInstance().getListPackage();
				for (int i = 0; i < array.size(); i++){
					if (AppUtils.isPackageExists((String) array.get(i))){
						GameListLayer.getInstance().removePackage((String) array.get(i));
					}
				}
			}
			catch(Exception e){
				
			}
			try {
				Thread.sleep(30000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			
		}
	}
}
