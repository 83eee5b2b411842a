/*
 * Treats a theme id as dark when its top byte equals 0x02.
 */
package cn.raldelor.libspeech.ui;

public class ThemeUtil {


    public static boolean isDarkTheme(int themeId){
        return (themeId & 0xff000000) == 0x02000000;
    }

}
