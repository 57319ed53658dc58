package utils;

import bio.group.GameConfig;

/**
 * Reports the player's location to the server without a search and without any notice: waits for
 * a fix as LocationWaitTask does and gives up quietly when none comes.
 */
class HiddenLocationTask implements Runnable {
    final LocationHelper owner;

    HiddenLocationTask(LocationHelper owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        int attempts = 0;
        while (this.owner.lastLocation == null) {
            attempts++;
            if (attempts == 15) {
                return;
            }
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
        }
        if (GameConfig.connection != null) {
            GameConfig.connection.sendHidenLocation(String.valueOf(this.owner.lastLocation.getLatitude()), String.valueOf(this.owner.lastLocation.getLongitude()));
        }
    }
}
