/*
 * Translates an integer manoeuvre code into a pair made of a short English label and a decoded
 * bitmap for display. The single static method switches over codes 0 to 48 and decodes the
 * matching drawable from the given Resources on every call. It then wraps the label and the image
 * in a SimpleEntry. Codes without their own image fall back to a transparent bitmap, codes without
 * a label to an empty string, and any code not listed is handled like 0.
 */
package com.daldera.jellycar.Nokia_HERE_Navigation.Utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.daldera.jellycar.R;

import java.util.AbstractMap;

/**
 * Has no fields and only a static method, so no instance is needed.
 */
public class TurnIconMapper {

    /**
     * Returns a SimpleEntry whose key is the label and whose value is the bitmap. For example,
     * icon 6 gives key "Quite Right" with the quite_right image, while icon 99 falls to the
     * default branch and gives "" with the transparent image. Every branch decodes from resources,
     * so even unknown codes cost one decode.
     */
    public static AbstractMap.SimpleEntry<String, Bitmap> getTurnIconEntry(int icon, Resources resources) {
            Bitmap bitmap;
            String value;
            // Both locals are assigned in every branch, default included, which lets them be
            // returned without initial values.
            switch(icon) {
                case 1: // go straight
                    value = "Go Straight";
                    bitmap = BitmapFactory.decodeResource(resources, R.drawable.nav_go_straight_48x48);
                    break;
                case 2: // UTURN Right
                    value = "U-Turn Right";
                    bitmap = BitmapFactory.decodeResource(resources, R.drawable.nav_uturn_right_48x48);
                    break;
                case 3: // UTURN Left
                    value = "U-Turn Left";
                    bitmap = BitmapFactory.decodeResource(resources, R.drawable.nav_uturn_left_48x48);
                    break;
                case 4: // Keep Right
                    value = "Keep Right";
                    bitmap = BitmapFactory.decodeResource(resources, R.drawable.keep_right_48x48);
                    break;
                // Light Right reuses the keep-right image, so codes 4 and 5 differ only by label.
                // The same image sharing holds for 6 and 7, 9 and 10, and 11 and 12.
                case 5: // Light Right
                    value = "Light Right";
                    bitmap = BitmapFactory.decodeResource(resources, R.drawable.keep_right_48x48);
                    break;
                case 6: // Quite Right
                    value = "Quite Right";
                    bitmap = BitmapFactory.decodeResource(resources, R.drawable.quite_right_48x48);
                    break;
                case 7: // Heavy Right
                    value = "Heavy Right";
                    bitmap = BitmapFactory.decodeResource(resources, R.drawable.quite_right_48x48);
                    break;
                // Keep Middle has a label but only the transparent image, so the text alone
                // carries this manoeuvre.
                case 8: // Keep Middle
                    value = "Keep Middle";
                    bitmap = BitmapFactory.decodeResource(resources, R.drawable.transparent_48x48);
                    break;
                case 9: // Keep Left
                    value = "Keep Left";
                    bitmap = BitmapFactory.decodeResource(resources, R.drawable.keep_left_48x48);
                    break;
                case 10: // Light Left
                    value = "Light Left";
                    bitmap = BitmapFactory.decodeResource(resources, R.drawable.keep_left_48x48);
                    break;
                case 11: // Quite Left
                    value = "Quite Left";
                    bitmap = BitmapFactory.decodeResource(resources, R.drawable.quite_left_48x48);
                    break;
                case 12: // Heavy Left
                    value = "Heavy Left";
                    bitmap = BitmapFactory.decodeResource(resources, R.drawable.quite_left_48x48);
                    break;
                case 13: // Enter Highway on Right lane
                    value = "Enter Highway on right lane";
                    bitmap = BitmapFactory.decodeResource(resources, R.drawable.nav_enter_highway_right_lane_48x48);
                    break;
                case 14: // End Highway on left lane
                    value = "End Highway on left lane";
                    bitmap = BitmapFactory.decodeResource(resources, R.drawable.nav_enter_highway_left_lane_48x48);
                    break;
                case 15: // Leave Highway on Right lane
                    value = "Leave Highway on right lane";
                    bitmap = BitmapFactory.decodeResource(resources, R.drawable.nav_leave_highway_right_lane_48x48);
                    break;
                case 16: // Leave Highway on Left lane
                    value = "Leave Highway on left lane";
                    bitmap = BitmapFactory.decodeResource(resources, R.drawable.nav_leave_highway_left_lane_48x48);
                    break;
                case 17: // Keep right on Highway
                    value = "Keep right on Highway";
                    bitmap = BitmapFactory.decodeResource(resources, R.drawable.nav_highway_keep_right_48x48);
                    break;
                case 18: // Keep left on Highway
                    value = "Keep left on Highway";
                    bitmap = BitmapFactory.decodeResource(resources, R.drawable.nav_highway_keep_left_48x48);
                    break;
                // This is the only case decoding a resource named 96x96 while the others are named
                // 48x48. Callers that lay out by bitmap size should not assume every entry has the
                // same dimensions.
                case 19: // 1. Exit
                    value = "1. Exit";
                    bitmap = BitmapFactory.decodeResource(resources, R.drawable.nav_roundabout_1_96x96);
                    break;
                case 20: // 2. Exit
                    value = "2. Exit";
                    bitmap = BitmapFactory.decodeResource(resources, R.drawable.nav_roundabout_2_48x48);
                    break;
                case 21: // 3. Exit
                    value = "3. Exit";
                    bitmap = BitmapFactory.decodeResource(resources, R.drawable.nav_roundabout_3_48x48);
                    break;
                // Exits 4 to 12 all use the transparent image, so only their labels tell them
                // apart.
                case 22: // 4. Exit
                    value = "4. Exit";
                    bitmap = BitmapFactory.decodeResource(resources, R.drawable.transparent_48x48);
                    break;
                case 23: // 5. Exit
                    value = "5. Exit";
                    bitmap = BitmapFactory.decodeResource(resources, R.drawable.transparent_48x48);
                    break;
                case 24: // 6. Exit
                    value = "6. Exit";
                    bitmap = BitmapFactory.decodeResource(resources, R.drawable.transparent_48x48);
                    break;
                case 25: // 7. Exit
                    value = "7. Exit";
                    bitmap = BitmapFactory.decodeResource(resources, R.drawable.transparent_48x48);
                    break;
                case 26: // 8. Exit
                    value = "8. Exit";
                    bitmap = BitmapFactory.decodeResource(resources, R.drawable.transparent_48x48);
                    break;
                case 27: // 9. Exit
                    value = "9. Exit";
                    bitmap = BitmapFactory.decodeResource(resources, R.drawable.transparent_48x48);
                    break;
                case 28: // 10. Exit
                    value = "10. Exit";
                    bitmap = BitmapFactory.decodeResource(resources, R.drawable.transparent_48x48);
                    break;
                case 29: // 11. Exit
                    value = "11. Exit";
                    bitmap = BitmapFactory.decodeResource(resources, R.drawable.transparent_48x48);
                    break;
                case 30: // 12. Exit
                    value = "12. Exit";
                    bitmap = BitmapFactory.decodeResource(resources, R.drawable.transparent_48x48);
                    break;
                // Codes 31 to 43 give an empty label and the transparent image, which is the same
                // entry as the default branch.
                case 31:
                    value = "";
                    bitmap = BitmapFactory.decodeResource(resources, R.drawable.transparent_48x48);
                    break;
                case 32:
                    value = "";
                    bitmap = BitmapFactory.decodeResource(resources, R.drawable.transparent_48x48);
                    break;
                case 33:
                    value = "";
                    bitmap = BitmapFactory.decodeResource(resources, R.drawable.transparent_48x48);
                    break;
                case 34:
                    value = "";
                    bitmap = BitmapFactory.decodeResource(resources, R.drawable.transparent_48x48);
                    break;
                case 35:
                    value = "";
                    bitmap = BitmapFactory.decodeResource(resources, R.drawable.transparent_48x48);
                    break;
                case 36:
                    value = "";
                    bitmap = BitmapFactory.decodeResource(resources, R.drawable.transparent_48x48);
                    break;
                case 37:
                    value = "";
                    bitmap = BitmapFactory.decodeResource(resources, R.drawable.transparent_48x48);
                    break;
                case 38:
                    value = "";
                    bitmap = BitmapFactory.decodeResource(resources, R.drawable.transparent_48x48);
                    break;
                case 39:
                    value = "";
                    bitmap = BitmapFactory.decodeResource(resources, R.drawable.transparent_48x48);
                    break;
                case 40:
                    value = "";
                    bitmap = BitmapFactory.decodeResource(resources, R.drawable.transparent_48x48);
                    break;
                case 41:
                    value = "";
                    bitmap = BitmapFactory.decodeResource(resources, R.drawable.transparent_48x48);
                    break;
                case 42:
                    value = "";
                    bitmap = BitmapFactory.decodeResource(resources, R.drawable.transparent_48x48);
                    break;
                case 43:
                    value = "";
                    bitmap = BitmapFactory.decodeResource(resources, R.drawable.transparent_48x48);
                    break;
                // This is the only case with a real image but an empty label, so a caller that
                // shows only the text displays nothing here.
                case 44: // End of Route
                    value = "";
                    bitmap = BitmapFactory.decodeResource(resources, R.drawable.route_end_48x48);
                    break;
                // Codes 45 to 48 carry labels but only the transparent image.
                case 45: // Ferry
                    value = "Ferry";
                    bitmap = BitmapFactory.decodeResource(resources, R.drawable.transparent_48x48);
                    break;
                case 46: // Pass Station
                    value = "Pass Station";
                    bitmap = BitmapFactory.decodeResource(resources, R.drawable.transparent_48x48);
                    break;
                case 47: // Head To
                    value = "Head To";
                    bitmap = BitmapFactory.decodeResource(resources, R.drawable.transparent_48x48);
                    break;
                case 48: // Change Line
                    value = "Change Line";
                    bitmap = BitmapFactory.decodeResource(resources, R.drawable.transparent_48x48);
                    break;
                // Code 0 and every value not listed, including negatives and anything above 48,
                // yield an empty label and the transparent image.
                case 0:
                default:
                    value = "";
                    bitmap = BitmapFactory.decodeResource(resources, R.drawable.transparent_48x48);
                    break;
            }
        // A fresh Bitmap is decoded on each call and nothing is cached. decodeResource returns
        // null when a resource cannot be decoded, so the entry's value may be null.
        return new AbstractMap.SimpleEntry<>(value, bitmap);
    }

}
