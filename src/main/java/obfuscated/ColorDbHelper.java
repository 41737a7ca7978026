package obfuscated;

import android.content.Context;

/**
 * Store of one colour and one avatar value per contact / group id (ServiceLocator key
 * ENUM_COLOR_DB_HELPER; implemented by com.fenmezo.ui.db.ImageColorDBHelper).
 */
public interface ColorDbHelper {
    void createTable();

    void deleteImageColorEntry(String id);

    void dropImagesColorsTable();

    long getAvatar(String id);

    byte[] getAvataronUpgrade(String id);

    int getColor(String id);

    String getColorOnUpgrade(String id);

    void setContext(Context context);

    void storeImageAndColor(String id, long image, int color);
}
