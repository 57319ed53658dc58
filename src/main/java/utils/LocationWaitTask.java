/*
 * Waits on a background thread for the owner's lastLocation, then sends request 750 with the
 * stored search filters and the position.
 */
package utils;

import bio.group.GameConfig;

import codec.StringDecoder;

class LocationWaitTask implements Runnable {
    final LocationHelper owner;

    LocationWaitTask(LocationHelper owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // wait about 15 seconds for a location fix before giving up
        int attempts = 0;
        // Polls once a second. Attempts 1 to 14 each sleep, and the 15th ends the wait after
        // roughly 14 seconds with a notice and no request. Interrupts are ignored.
        while (this.owner.lastLocation == null) {
            attempts++;
            if (attempts != 15) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                }
            } else {
                GameConfig.showCNotifyMessage(-1, StringDecoder.getInstance().decode("FBwObwLClzoOThvhu68dRyvhuqUGPEkY4bqcYj/huqxvGhfCuUnFv+G6umIa4bqKbwrhuoA6Dk4aKuG6gARvAMWmOg5OF8KiEEY="), null);
                return;
            }
        }
        // Arguments go in this order: tag, min and max level, min and max age, sex, online flag,
        // then latitude and longitude as strings. A null filter other than the tag or maxAge makes
        // the unboxing throw.
        GameConfig.c_request(null, 750, true, new Object[]{this.owner.searchTag, Integer.valueOf(this.owner.minLevel.intValue()), Integer.valueOf(this.owner.maxLevel.intValue()), Integer.valueOf(this.owner.minAge.intValue()), this.owner.maxAge, Integer.valueOf(this.owner.sex.intValue()), Boolean.valueOf(this.owner.onlineOnly.booleanValue()), new StringBuilder(String.valueOf(StringDecoder.getInstance().decode(""))).append(this.owner.lastLocation.getLatitude()).toString(), new StringBuilder(String.valueOf(StringDecoder.getInstance().decode(""))).append(this.owner.lastLocation.getLongitude()).toString()});
    }
}
