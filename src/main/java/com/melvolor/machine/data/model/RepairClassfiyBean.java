/*
 * Answer listing repair types: each row holds one repairtype name, and rows is null if the key is
 * absent.
 */
package com.melvolor.machine.data.model;

import java.util.List;

/**
 * The repair types offered when publishing a repair.
 */
public class RepairClassfiyBean {
    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public static class RowsBean {
        private String repairtype;

        public String getRepairtype() {
            return repairtype;
        }
    }
}
