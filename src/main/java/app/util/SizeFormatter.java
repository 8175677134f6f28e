package app.util;

import java.text.DecimalFormat;

public final class SizeFormatter
{
    public static String formatSize(int size)
    {
        // Format size to Byte, KB or MB
        if (size > 1048576) return new StringBuilder(String.valueOf(new DecimalFormat("#.##").format(size / (1024 * 1024f)))).append(" MB ").toString();
        if (size > 1024) return new StringBuilder(String.valueOf(new DecimalFormat("#.##").format(size / 1024f))).append(" KB ").toString();
        if (size > 0) return new StringBuilder(String.valueOf(size)).append(" Byte ").toString();
        return "0";
    }

    public static boolean isNullOrEmpty(String string)
    {
        if (string == null) return true;
        if (string.equals("")) return true;
        return false;
    }
}
