/*
 * Stores and reads the API language code under one preference key, using the string helpers
 * inherited from TokenPrefs. BaseApiService writes the code, and its language() method reads it
 * back.
 */
package com.dalvovex.limopsdk.passenger;

import com.dalvovex.limopsdk.api.TokenPrefs;

class LanguagePrefs extends TokenPrefs {

    public void saveLanguage(String language)
    {
        putStringValue("com.dalvovex.linotaxisdk.apihelper,prefs.Lang",language);
    }

    public String loadLanguage()
    {
        return getStringValue("com.dalvovex.linotaxisdk.apihelper,prefs.Lang");
    }
}
