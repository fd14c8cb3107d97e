/*
 * Looks up a string resource in a chosen language. It fetches this package's Resources from
 * PackageManager, sets their configuration locale, then reads the id. getString takes the language
 * from RetrofitClientFinal and uses English when that is empty; getStringToEnglish always asks for
 * English.
 */
package com.ralvania.game.sdk.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.ralvania.game.sdk.retrofit.RetrofitClientFinal;

import java.util.Locale;

public class LanguageUtil {
    public static final String TAG = "LanguageUtil";

    /**
     * 匹配失败返回的内容
     */
    public static final String ERROR_LABEL = "";

    private static final String DEFAULT_LANGUAGE = "en";

    private static final String DEFAULT_COUNTRY = "US";

    private static final String TURKEY_LANGUAGE = "tr";

    private static final String TURKEY_COUNTRY = "TR";

    public static String getStringByLocale(Context context, int id, String language) {
        String value="";
        // Only the language part is set; for example "tr" gives a Locale with no country.
        Resources resources = getApplicationResource(context.getApplicationContext()
                .getPackageManager(), context.getPackageName(), new Locale(
                language));
        // The Resources are null only when the package name is not found, which
        // getApplicationResource catches.
        if (resources == null) {
            return "";
        }

        // An id that cannot be resolved throws, and ERROR_LABEL is returned instead.
        try {
            value = resources.getString(id);
        } catch (Exception e) {
            value=ERROR_LABEL;

        }
        return value;
    }


    /**
     *  获取英文语言
     * @param context
     * @param id
     * @return
     */
public static String getStringToEnglish(Context context,int id){
    return getStringByLocale( context,  id, "en");
}


    /**
     * 获取国际化相应的语言  会从设置状态中进行获取
     * @param context
     * @param id
     * @return
     */
    public static String getString(Context context, int id) {
        String value="";
        String language = RetrofitClientFinal.getLanguage();

        // An empty setting falls back to "en", the same as getStringToEnglish.
        if (!language.equals("")){
            value=getStringByLocale( context,  id,language);
        }else {
            value=getStringByLocale( context,  id, "en");
        }
        return value;
    }

    private static Resources getApplicationResource(PackageManager pm,
                                                    String pkgName, Locale locale) {
        Resources resource = null;

        try {
            resource = pm.getResourcesForApplication(pkgName);
            updateResource(resource, locale);
        } catch (PackageManager.NameNotFoundException e) {
        }

        return resource;
    }

    private static void updateResource(Resources resource, Locale locale) {
        Configuration configuration = resource.getConfiguration();
        // The locale is applied to the returned Resources before any lookup, so getString reads
        // the requested language.
        configuration.locale = locale;
        resource.updateConfiguration(configuration, null);
    }

}
