/*
 * Maps a database version index to the IVersion object that performs that upgrade step. Each index
 * from 2 through 22 has exactly one upgrade class. Every other index, including 0, 1 and anything
 * above 22, yields null.
 */
package com.baidu.netdisk.cloudimage.storage.db;

import com.baidu.netdisk.db.IUpgradable;
import com.baidu.netdisk.db.IVersion;

public class VersionFactory implements IUpgradable {

    @Override
    public IVersion getVersion(int index) {
        // A new schema step needs its own next index case here; reusing an index would hide the
        // earlier step.
        switch (index) {
            case 2:
                return new Upgrade7180();
            case 3:
                return new Upgrade800();
            case 4:
                return new Upgrade810();
            case 5:
                return new Upgrade830();
            case 6:
                return new Upgrade860();
            case 7:
                return new Upgrade8120();
            case 8:
                return new Upgrade8122();
            case 9:
                return new Upgrade8128();
            case 10:
                return new Upgrade9200();
            case 11:
                return new Upgrade9610();
            case 12:
                return new CloudAlbumFilesCacheUpgrade();
            case 13:
                return new CloudImageVideoRecentTableUpgrade();
            case 14:
                return new AlbumUpgrade9670();
            case 15:
                return new AlbumUpgrade9671();
            case 16:
                return new Upgrade1040();
            case 17:
                return new Upgrade17();
            case 18:
                return new Upgrade18();
            case 19:
                return new CloudImageFileIndexUpgrade();
            case 20:
                return new CloudImageDbUpgrade11110();
            case 21:
                return new CloudImageDbUpgrade11140();
            case 22:
                return new CloudImageDbUpgrade11175();
            default:
                // Returns null instead of throwing, leaving an unmatched index for the caller to
                // handle.
                return null;
        }
    }

}
