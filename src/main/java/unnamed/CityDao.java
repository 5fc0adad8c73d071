/*
 * Reads provinces and cities from an SQLite file at DB_DIR plus DB_NAME and returns them as beans.
 * getProvinces loads every province row, closes that cursor, then runs one city query per province
 * with a non-empty code and attaches the result. getCities loads every city row in one query. Both
 * methods open and close the database themselves but keep it and the cursor in shared instance
 * fields, which their catch blocks use to close whatever is still open.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.easy.wed.activity.bean.CityBean;
import com.easy.wed.activity.bean.ProvinceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地城市数据库
 */
public class CityDao {
    /**
     * Built once when the class loads, so it reflects StorageUtil.getRootDir() at that moment.
     */
    public static String DB_DIR = StorageUtil.getRootDir() + "/db/";//城市数据库目录
    public static String DB_NAME = "city.db";//城市数据库名称
    private SQLiteDatabase database = null;
    private Cursor cursor = null;

    /**
     * 获得所有省及下属城市
     *
     * @return
     */
    public List<ProvinceBean> getProvinces() {
        List<ProvinceBean> provinces = new ArrayList<ProvinceBean>();

        try {
            // openOrCreateDatabase creates an empty file when none exists. The query then fails on
            // the missing table, the catch block runs and an empty list is returned.
            database = SQLiteDatabase.openOrCreateDatabase(DB_DIR + DB_NAME, null);
            cursor = database.rawQuery("select * from province", null);

            while (cursor.moveToNext()) {
                ProvinceBean pro = new ProvinceBean();
                pro.setProvinceCode(cursor.getString(cursor.getColumnIndex("code")));
                pro.setProvinceName(cursor.getString(cursor.getColumnIndex("name")));
                provinces.add(pro);
            }

            cursor.close();
            // Nulling the field tells the catch block this cursor is already closed, and frees the
            // field for the per-province queries below.
            cursor = null;

            for (int i = 0; i < provinces.size(); i++) {
                // Provinces whose code is null or empty are skipped and get no city list set.
                if (provinces.get(i).getProvinceCode() != null && !"".equals(provinces.get(i).getProvinceCode())) {
                    List<CityBean> citys = new ArrayList<CityBean>();
                    // A city is attached when its code column equals the province code.
                    String sql = "select * from city where code=?";
                    cursor = database.rawQuery(sql, new String[]{provinces.get(i).getProvinceCode()});

                    while (cursor.moveToNext()) {
                        CityBean city = new CityBean();
                        city.setCityCode(cursor.getString(cursor.getColumnIndex("code")));
                        city.setCityName(cursor.getString(cursor.getColumnIndex("name")));
                        citys.add(city);
                    }

                    provinces.get(i).setCityList(citys);

                    cursor.close();
                    cursor = null;
                }
            }

            database.close();
            database = null;

        } catch (Exception e) {
            // On any failure the rows read so far are still returned, so a partial list is
            // possible.
            e.printStackTrace();
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
            if (database != null) {
                database.close();
                database = null;
            }
        }

        return provinces;
    }

    /**
     * 获得所有城市
     *
     * @return
     */
    public List<CityBean> getCities() {
        List<CityBean> cities = new ArrayList<CityBean>();

        try {
            database = SQLiteDatabase.openOrCreateDatabase(DB_DIR + DB_NAME, null);
            cursor = database.rawQuery("select * from city", null);

            while (cursor.moveToNext()) {
                CityBean cb = new CityBean();
                cb.setCityCode(cursor.getString(cursor.getColumnIndex("code")));
                cb.setCityName(cursor.getString(cursor.getColumnIndex("name")));
                cities.add(cb);
            }

            cursor.close();
            cursor = null;
            database.close();
            database = null;
        } catch (Exception e) {
            e.printStackTrace();
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
            if (database != null) {
                database.close();
                database = null;
            }
        }

        return cities;
    }
}
