package kd.bos.dataentity.entity;

import kd.bos.algo.Row;

/** Platform stand-in: an entity's data, field x read from column FX. */
public class DynamicObject {

    private final Row row;

    public DynamicObject(Row row) {
        this.row = row;
    }

    public String getString(String field) {
        return row.getString("F" + field);
    }
}
