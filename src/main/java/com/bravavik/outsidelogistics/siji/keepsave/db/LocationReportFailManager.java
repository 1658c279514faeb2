/*
 * Keeps location reports that failed, keyed by request code, both in a memory map and in the
 * unreportlocation table via UnReportLocationBeanDao. add writes to both at once and remove
 * deletes from both; insertDB flushes the whole map to the table and then empties it. Reads come
 * either from the map for one code or from the table, and getAll first has rows deleted by fail
 * count.
 */
package com.bravavik.outsidelogistics.siji.keepsave.db;

import android.content.Context;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocationReportFailManager {

    //内存中存放定位失败的数据
    private Map<Integer, UnReportLocationBean> locations = new HashMap<>();
    //数据库
    UnReportLocationBeanDao unReportLocationBeanDao;
    private Context context;

    public LocationReportFailManager(Context context) {
        this.context = context;
        // The DAO comes from the shared database, which is built with this context on first use.
        unReportLocationBeanDao = MyRoomDataBase.getInstance(context).UnReportLocationBeanDao();
    }

    /**
     * 添加一条失败数据
     *
     * @param requestCode 请求码
     */
    public void add(int requestCode, UnReportLocationBean bean) {
        locations.put(requestCode, bean);
        insertDB(bean);
    }

    /**
     * 清空数据表数据
     */
    public void clearDB() {
        // Only the table is cleared; the memory map keeps its entries.
        unReportLocationBeanDao.deleteAll();
    }

    /**
     * 从数据表中删除失败的定位数据
     *
     * @param requestCode 请求码
     */
    public void deleteUnReportLocationBeanbyRequestCode(int requestCode) {
        unReportLocationBeanDao.deletebyRequestCode(requestCode);
    }

    /**
     * 获取失败的定位数据
     */
    public List<UnReportLocationBean> getAll() {
        // Rows are first deleted through deletebyFailcount(2), so the list is read after that
        // removal.
        unReportLocationBeanDao.deletebyFailcount(2);
        return unReportLocationBeanDao.getAll();
    }

    /**
     * 内存中获取失败的定位数据
     *
     * @param requestCode 请求码
     */
    public UnReportLocationBean getLocationBean(int requestCode) {
        return locations.get(requestCode);
    }

    /**
     * 从数据表中获取失败定位的数据
     *
     * @param requestCode 请求码
     */
    public List<UnReportLocationBean> getUnReportLocationBeanbyRequestCode(int requestCode) {
        return unReportLocationBeanDao.findByRequestCode(requestCode);
    }

    /**
     * 将内存中定位失败的数据保存到数据表中
     */
    public void insertDB() {
        if (locations.size() <= 0)
            return;

        // Each insert has its own try, so one failing row does not stop the rest. The map is
        // cleared afterwards either way, so rows that failed to insert are dropped from memory.
        for (Map.Entry<Integer, UnReportLocationBean> entry : locations.entrySet()) {
            try {
                unReportLocationBeanDao.insert(entry.getValue());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        locations.clear();
    }

    public void insertDB(UnReportLocationBean bean) {
        try {
            // Errors are printed and swallowed; the caller is not told the insert failed.
            unReportLocationBeanDao.insert(bean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 将内存中定位失败的数据保存到数据表中
     *
     * @param requestCode 请求码
     */
    public void insertDBbyRequestCode(int requestCode) {
        if (locations.size() <= 0)
            return;

        // An unknown code does nothing; a found entry is inserted but stays in the map.
        UnReportLocationBean value = locations.get(requestCode);
        if (value == null)
            return;
        insertDB(value);
    }

    /**
     * Writes a changed record, found by its id, back to the table.
     */
    public void update(UnReportLocationBean bean) {
        unReportLocationBeanDao.updateItem(bean);
    }

    /**
     * 从内存中移除定位失败的数据
     *
     * @param requestCode 请求码
     */
    public void remove(int requestCode) {
        // Drops the entry from memory and every table row with this request code.
        locations.remove(requestCode);
        deleteUnReportLocationBeanbyRequestCode(requestCode);
    }
}
