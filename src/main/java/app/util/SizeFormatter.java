/*
 * Turns a byte count into a short MB, KB or byte label with at most two decimals, and tests
 * strings for null or emptiness.
 */
package app.util;

import java.text.DecimalFormat;

public final class SizeFormatter
{
    public static String formatSize(int size)
    {
        // Format size to Byte, KB or MB
        if (size > 1048576) return new DecimalFormat("#.##").format(size / (1024 * 1024f)) + " MB ";
        // Exactly 1048576 lands here as 1024 KB; 1536 gives 1.5 KB.
        if (size > 1024) return new DecimalFormat("#.##").format(size / 1024f) + " KB ";
        if (size > 0) return size + " Byte ";
        return "0";
    }

    public static boolean isNullOrEmpty(String string)
    {
        if (string == null) return true;
        if (string.equals("")) return true;
        return false;
    }
}
