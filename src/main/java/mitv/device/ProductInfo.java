/*
 * Works out a numeric product id and a region code once, in a static initializer, from
 * Build.PRODUCT and the ro.mitv.region property. It also classifies the device into a product
 * category from build system properties. Callers read the stored values through static getters.
 * isTvProduct builds on getProductCategory, which in turn checks hasTvCharacteristics first. Only
 * the category and TV checks query properties on each call; the id and region never change after
 * class loading.
 */
package mitv.device;

import android.os.Build;
import android.os.SystemProperties;
import android.util.Log;

import java.util.Locale;

/**
 * Maps the build product name to a product id; "_hk" builds also force the region.
 */

public class ProductInfo {
    /**
     * Stays -1 when Build.PRODUCT is null or contains none of the known names.
     */
    private static int productId = -1;
    /**
     * Stays 0 when Build.PRODUCT is null, because the initializer then never reads the region
     * property.
     */
    private static int region;

    static {
        String build = Build.PRODUCT;
        if (build != null) {
            Locale locale = Locale.getDefault();
            // Lowercasing makes the name checks below case-insensitive.
            build = build.toLowerCase(locale);

            // The property value is read first, so the "_hk" branches below can override it with
            // 1.
            region = getRegionFromProperty();

            // The substring checks run in order and the first match wins, so a name must come
            // before any shorter name it contains. For example, "dredd_hk" is tested before
            // "dredd".
            if (build.contains("augustrush")) {
                productId = 0;
            } else if (build.contains("braveheart")) {
                productId = 1;
            } else if (build.contains("casablanca")) {
                productId = 2;
            } else if (build.contains("dredd_hk")) {
                // For example, a product "dredd_hk" gets id 3 and region 1, whatever the property
                // says.
                productId = 3;
                region = 1;
            } else if (build.contains("dredd")) {
                productId = 3;
            } else if (build.contains("entrapment_hk")) {
                productId = 4;
                region = 1;
            } else if (build.contains("entrapment")) {
                productId = 4;
            } else if (build.contains("forrestgump_hk")) {
                productId = 5;
                region = 1;
            } else if (build.contains("forrestgump")) {
                productId = 5;
            } else if (build.contains("headon") || build.contains("hancock")) {
                productId = 6;
            } else if (build.contains("gladiator_hk")) {
                productId = 7;
                region = 1;
            } else if (build.contains("gladiator")) {
                productId = 7;
            } else if (build.contains("inception")) {
                productId = 8;
            } else if (build.contains("jurassicpark")) {
                productId = 9;
            } else if (build.contains("kungfupanda")) {
                productId = 10;
            } else if (build.contains("leon")) {
                productId = 11;
            } else if (build.contains("missionimpossible")) {
                productId = 12;
            } else if (build.contains("pulpfiction")) {
                productId = 13;
            } else if (build.contains("nationaltreasure")) {
                productId = 14;
            } else if (build.contains("queenchristina")) {
                productId = 15;
            } else if (build.contains("rainman")) {
                productId = 16;
            } else if (build.contains("sevenpounds")) {
                productId = 17;
            } else if (build.contains("matrix")) {
                productId = 18;
            } else if (build.contains("zodiac")) {
                productId = 19;
            } else if (build.contains("me2")) {
                productId = 20;
            } else if (build.contains("magnolia")) {
                productId = 21;
            } else if (build.contains("pacificrim")) {
                productId = 22;
            } else if (build.contains("transformers")) {
                productId = 23;
            } else if (build.contains("xmen")) {
                productId = 24;
            } else if (build.contains("vforvendettas")) {
                productId = 31;
            } else if (build.contains("bennet") || build.contains("vforvendetta")) {
                productId = 25;
            } else if (build.contains("dangal")) {
                productId = 26;
            } else if (build.contains("waterloobridge")) {
                productId = 27;
            } else if (build.contains("dolphin-zorro")) {
                productId = 28;
            } else if (build.contains("conan")) {
                productId = 29;
            } else if (build.contains("batman")) {
                productId = 30;
            } else if (build.contains("doraemon")) {
                productId = 32;
            } else if (build.contains("jobs")) {
                productId = 33;
            } else if (build.contains("franky")) {
                productId = 34;
            } else if (build.contains("goblin")) {
                productId = 35;
            } else if (build.contains("kingarthur")) {
                productId = 36;
            } else if (build.contains("alita")) {
                productId = 37;
            } else if (build.contains("furyroad")) {
                productId = 38;
            }
        }

    }

    /**
     * Returns the raw id without the folding done by getNormalizedProductId.
     */
    protected static int getProductId() {
        return productId;
    }

    public static int getNormalizedProductId() {
        // Ids 12 and 13 both fold into 8, so a "pulpfiction" product gives 8. Every other id,
        // including -1, passes through unchanged.
        if (productId == 12)
            return 8;
        else if (productId == 13)
            return 8;
        return productId;
    }

    public static int getRegion() {
        return region;
    }

    public static boolean isTvProduct() {
        int category = getProductCategory();
        Log.d("MitvSystem","isTvProduct productCategory " + category);

        // Categories 1, 3 and 4 count as TV, while 2, returned when TV characteristics are
        // missing, does not.
        if ((category == 1) || (category == 3) || (category == 4)) {
            return true;
        } else {
            return false;
        }
    }

    public static int getProductCategory() {
        // Returns 2 unless hasTvCharacteristics holds. Otherwise it returns 1 below API 21 or for
        // the product "gladiator", 4 when the characteristics contain "projector", and then 1 or 3
        // depending on the panel property.
        if (hasTvCharacteristics()) {
            String characteristics = SystemProperties.get("ro.build.characteristics","none");
            if (Build.VERSION.SDK_INT < 21) {
                return 1;
            } else {
                // This is an exact, case-sensitive comparison with the raw Build.PRODUCT, unlike
                // the initializer's substring match, so "gladiator_hk" does not take this branch.
                if ("gladiator".equals(Build.PRODUCT)) {
                    return 1;
                } else if (characteristics.indexOf("projector") > -1) {
                    return 4;
                } else {
                    String panelBuiltin = SystemProperties.get("ro.boot.mi.panel_buildin","false");
                    // Only the exact text "true" gives 1; the default "false" or any other value
                    // gives 3.
                    if ("true".equals(panelBuiltin)) {
                        return 1;
                    } else {
                        return 3;
                    }
                }
            }
        } else {
            return 2;
        }


    }

    /**
     * True only when the characteristics contain "tv" and contain neither "stb" nor "mbx". For
     * example, "tv,mbx" gives false and "tv,nosdcard" gives true.
     */
    public static boolean hasTvCharacteristics() {

        boolean hasStbFlag = false;
        boolean hasTvFlag = false;
        // The default "none" contains none of the flags, so a missing property yields false.
        String characteristics = SystemProperties.get("ro.build.characteristics","none");
        if ((characteristics.indexOf("stb") > - 1) || (characteristics.indexOf("mbx") > -1)) {
            hasStbFlag = true;
        }
        if (characteristics.indexOf("tv") > -1) {
            hasTvFlag = true;
        }
        return (hasTvFlag && (!hasStbFlag));
    }
    /**
     * Maps the lowercased property to tw 2, hk 1, sg 3, my 4, in 5, ph 6 and id 7. A null or any
     * other value gives 0.
     */
    private static int getRegionFromProperty() {
        String region = SystemProperties.get("ro.mitv.region");
        if (region != null) {
            region = region.toLowerCase();

            if (region.equals("tw")) {
                return 2;
            }
            if (region.equals("hk")) {
                return 1;
            }
            if (region.equals("sg")) {
                return 3;
            }
            if (region.equals("my")) {
                return 4;
            }
            if (region.equals("in")) {
                return 5;
            }
            if (region.equals("ph")) {
                return 6;
            }
            if (region.equals("id")) {
                return 7;
            }
        }

        return 0;
    }

}
