/*
 * Keeps typed values in one SecurePreferences store, opened on the application context and held by
 * a single instance that is created the first time it is asked for. Each write goes through one
 * shared editor and is committed at once, so every call is saved on its own. Short, double and
 * byte-array values are kept as strings (decimal text or Base64) and parsed back on read; a parse
 * failure falls back to the caller's default. Overloads that take a resource id turn it into a
 * string key and call the string-key methods, and the named helpers at the end fix the keys and
 * defaults for app flags.
 */
package com.cyveto.xmt.app.utils.publicutils;

import android.content.Context;
import android.util.Base64;

import com.cyveto.xmt.app.application.BaseApplication;
import com.securepreferences.SecurePreferences;

public class SharedPreferencesUtil {
    private SecurePreferences mSharedPreferences;
    /**
     * One editor is reused by every write, and each setter commits right after its put, so edits
     * never wait for a later call.
     */
    private SecurePreferences.Editor mEditor;
    private Context mContext;

    public static final String KEY_IS_FIRST_INSTALL_APP = "key_is_first_install_app";

    private static SharedPreferencesUtil instance;

    /**
     * Built on the first call from BaseApplication.INSTANCE, then the same object is returned
     * every time after that.
     */
    public static SharedPreferencesUtil getInstance() {
        if (null != instance)
            return instance;
        return instance = new SharedPreferencesUtil(BaseApplication.INSTANCE);
    }

    private SharedPreferencesUtil(Context context) {
        this.mContext = context;
        mSharedPreferences = new SecurePreferences(context);
        if (null != mSharedPreferences)
            mEditor = mSharedPreferences.edit();
    }


    // 保存字符串
    public void setString(String key, String value) {
        // commit writes synchronously, and its boolean result is not checked.
        mEditor.putString(key, value);
        mEditor.commit();
    }

    // 保存整型数据
    public void setInt(String key, int value) {
        mEditor.putInt(key, value);
        mEditor.commit();
    }

    // 保存布尔数据
    public void setBoolean(String key, Boolean value) {
        mEditor.putBoolean(key, value);
        mEditor.commit();
    }

    // 保存字节数组
    public void setByte(String key, byte[] b) {
        // The bytes are stored as Base64 text, so any bytes read back unchanged. A null array
        // removes the key, so getByte then returns its default.
        if (b == null)
            remove(key);
        else
            setString(key, Base64.encodeToString(b, Base64.NO_WRAP));
    }

    // 保存短整型数据
    public void setShort(String key, short s) {
        // Kept as decimal text, e.g. (short) -5 is saved as "-5", which getShort parses back.
        setString(key, String.valueOf(s));
    }

    // 保存长整型数据
    public void setLong(String key, long l) {
        mEditor.putLong(key, l);
        mEditor.commit();
    }

    // 保存浮点型数据
    public void setFloat(String key, float f) {
        mEditor.putFloat(key, f);
        mEditor.commit();
    }

    // 保存双精度数据
    public void setDouble(String key, double d) {
        // Kept as decimal text, e.g. 2.5 is saved as "2.5", which getDouble parses back with
        // Double.valueOf.
        setString(key, String.valueOf(d));
    }


    // 保存字符串
    public void setString(int resId, String value) {
        // The resource id is turned into its string value, and that text is the key, so the id
        // overloads and the string-key methods read and write the same entries.
        setString(mContext.getString(resId), value);
    }

    // 保存整型数据
    public void setInt(int resId, int value) {
        setInt(mContext.getString(resId), value);
    }

    // 保存布尔数据
    public void setBoolean(int resId, Boolean value) {
        setBoolean(mContext.getString(resId), value);
    }

    // 保存字节数组
    public void setByte(int resId, byte[] b) {
        setByte(mContext.getString(resId), b);
    }

    // 保存短整型数据
    public void setShort(int resId, short s) {
        setShort(mContext.getString(resId), s);
    }

    // 保存长整型数据
    public void setLong(int resId, long l) {
        setLong(mContext.getString(resId), l);
    }

    // 保存浮点型数据
    public void setFloat(int resId, float f) {
        setFloat(mContext.getString(resId), f);
    }

    // 保存双精度数据
    public void setDouble(int resId, double d) {
        setDouble(mContext.getString(resId), d);
    }


    // 获取字符串
    public String getString(String key, String defaultValue) {
        String result = defaultValue;
        if (null != mSharedPreferences)
            result = mSharedPreferences.getString(key, defaultValue);

        return result;
    }

    // 获取整型数据
    public int getInt(String key, int defaultValue) {
        int result = defaultValue;
        if (null != mSharedPreferences)
            result = mSharedPreferences.getInt(key, defaultValue);

        return result;
    }

    // 获取布尔数据
    public boolean getBoolean(String key, Boolean defaultValue) {
        Boolean result = defaultValue;
        if (null != mSharedPreferences)
            result = mSharedPreferences.getBoolean(key, defaultValue);

        return result;
    }

    // 获取字节数组
    public byte[] getByte(String key, byte[] defaultValue) {
        byte result[] = defaultValue;
        try {
            // A missing key gives defaultValue.
            String value = getString(key, null);
            // The NO_WRAP flag matches the one setByte encodes with; any exception while decoding
            // is caught, so the default is returned.
            if (value != null) result = Base64.decode(value, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    // 获取短整型数据
    public short getShort(String key, Short defaultValue) {
        Short result = defaultValue;
        try {
            // A missing key gives the default as text, e.g. default 3 becomes "3" and parses to 3;
            // a stored value outside the short range, such as "40000", throws and leaves the
            // default.
            result = Short.valueOf(getString(key, "" + defaultValue));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    // 获取长整型数据
    public long getLong(String key, Long defaultValue) {
        Long result = defaultValue;
        if (null != mSharedPreferences)
            result = mSharedPreferences.getLong(key, defaultValue);

        return result;
    }

    // 获取浮点型数据
    public float getFloat(String key, Float defaultValue) {
        Float result = defaultValue;
        if (null != mSharedPreferences)
            result = mSharedPreferences.getFloat(key, defaultValue);

        return result;
    }

    // 获取双精度数据
    public double getDouble(String key, Double defaultValue) {
        Double result = defaultValue;
        try {
            // A missing key gives "", and Double.valueOf("") throws NumberFormatException, which
            // is caught, so the default comes back after a printed stack trace.
            result = Double.valueOf(getString(key, ""));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    // 获取字符串
    public String getString(int resId, String defaultValue) {
        return getString(mContext.getString(resId), defaultValue);
    }

    // 获取整型数据
    public int getInt(int resId, int defaultValue) {
        return getInt(mContext.getString(resId), defaultValue);
    }

    // 获取布尔数据
    public boolean getBoolean(int resId, Boolean defaultValue) {
        return getBoolean(mContext.getString(resId), defaultValue);
    }

    // 获取字节数组
    public byte[] getByte(int resId, byte[] defaultValue) {
        return getByte(mContext.getString(resId), defaultValue);
    }

    // 获取短整型数据
    public short getShort(int resId, Short defaultValue) {
        return getShort(mContext.getString(resId), defaultValue);
    }

    // 获取长整型数据
    public long getLong(int resId, Long defaultValue) {
        return getLong(mContext.getString(resId), defaultValue);
    }

    // 获取浮点型数据
    public float getFloat(int resId, Float defaultValue) {
        return getFloat(mContext.getString(resId), defaultValue);
    }

    // 获取双精度数据
    public double getDouble(int resId, Double defaultValue) {
        return getDouble(mContext.getString(resId), defaultValue);
    }

    public void remove(String key) {
        mEditor.remove(key);
        mEditor.commit();
    }
    /**
     * Each key is removed and committed separately through remove(String), so n keys cost n
     * commits.
     */
    public void remove(String ...keys){
        for (String k:keys)
            remove(k);
    }
    public void clear() {
        // This wipes every key in the store, including the first-run flags, so isFirstRun and
        // isFirstStart return true again afterwards.
        mEditor.clear();
        mEditor.commit();
    }

    /**
     * The login fields are overwritten with blank or false values in one commit instead of being
     * removed, so later reads get these values and not the getters' defaults, e.g.
     * getString("bf_uid", x) returns "" rather than x.
     */
    public void loginClear() {
        mEditor.putBoolean("is_login", false);
        mEditor.putString("bf_uid", "");
        mEditor.putString("login_type", "");
        mEditor.putString("is_fill_survey", "");
        mEditor.putBoolean("is_fill_survey", false);
        mEditor.putString("mt_user_vip", "");
        mEditor.commit();
    }

    public String getScanDeviceName(){
        // Returns this fixed default name until setScanDeviceName has saved one.
        return getString("devicename","xiaomotou");
    }

    public void setScanDeviceName(String deviceName){
        setString("devicename",deviceName);
    }

    public boolean getFirstConnect(){
        // True until setNotFirstConnect stores false under this key.
        return getBoolean("is_first_connect",true);
    }

    public void setNotFirstConnect(){
        setBoolean("is_first_connect",false);
    }

    public String getPreDeviceMac(){
        // An empty string means no address has been saved yet.
        return getString("pre_connect_device","");
    }

    public void setPreDeviceMac(String mac){
        setString("pre_connect_device",mac);
    }
    public void setFillSurvey(boolean isFill){
        setBoolean("is_fill_survey",isFill);
    }
    public boolean getFillSurvey(){
        return getBoolean("is_fill_survey",false);
    }

    public void setBluetoothSpeaker(String bluetoothMac){
        setString("BluetoothSpeaker",bluetoothMac);
    }
    public String getBluetoothSpeaker(){
        // The default is null, so a caller gets null until an address has been saved.
        return getString("BluetoothSpeaker",null);
    }

    public void setFirstRun(boolean isFirst){
        setBoolean("isFirstRun_v20",isFirst);
    }

    /**
     * Returns true only on the first call and stores false at once, so the next call returns
     * false; setFirstRun(true) makes it return true once more.
     */
    public boolean isFirstRun(){
        boolean isFirst = getBoolean("isFirstRun_v20",true);
        if (isFirst)
            setBoolean("isFirstRun_v20",false);
        return isFirst;
    }


    public void setFirstStart(boolean isFirst){
        setBoolean("isFirstStart_v24",isFirst);
    }

    /**
     * Same pattern as isFirstRun under its own key: true once, then false until
     * setFirstStart(true) is called.
     */
    public boolean isFirstStart(){
        boolean isFirst = getBoolean("isFirstStart_v24",true);
        if (isFirst)
            setBoolean("isFirstStart_v24",false);
        return isFirst;
    }


    /**
     * True on the first call only; no setter here stores true again, though clear or remove on
     * this key does.
     */
    public boolean isFirstStartCinemaMini(){
        boolean isFirst = getBoolean("first_start_with_cinema_mini",true);
        if (isFirst)
            setBoolean("first_start_with_cinema_mini",false);
        return isFirst;
    }

    public void setWifiPassword(String wifiName,String password){
        // Each network name gets its own key, e.g. network "Home" is saved under "wifi_Home";
        // getWifiPassword returns "" for a name never saved.
        setString("wifi_"+wifiName,password);
    }

    public String getWifiPassword(String wifiName){
        return getString("wifi_"+wifiName,"");
    }

    public void setPasswordOpen(boolean isOpen){
        setBoolean("KEY_PASSWORD_OPEN",isOpen);
    }

    public boolean getPasswordOpen(){
        // False until setPasswordOpen(true) has been called.
        return getBoolean("KEY_PASSWORD_OPEN",false);
    }

}
