// Stand-in for androidx.room:room-runtime TableInfo (served only as an AAR): a table's columns,
// foreign keys and indices, read from SQLite's pragmas or given by a generated database, so the
// two can be compared.
package androidx.room.util;

import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;

public final class TableInfo {
    public static final int CREATED_FROM_UNKNOWN = 0;
    public static final int CREATED_FROM_ENTITY = 1;
    public static final int CREATED_FROM_DATABASE = 2;

    public final String name;
    public final Map<String, Column> columns;
    public final Set<ForeignKey> foreignKeys;
    public final Set<Index> indices;

    public TableInfo(String name, Map<String, Column> columns, Set<ForeignKey> foreignKeys, Set<Index> indices) {
        this.name = name;
        this.columns = columns;
        this.foreignKeys = foreignKeys;
        this.indices = indices;
    }

    /** Reads the table's description from the database. */
    public static TableInfo read(SupportSQLiteDatabase database, String tableName) {
        Map<String, Column> columns = new HashMap<>();
        Cursor cursor = database.query("PRAGMA table_info(`" + tableName + "`)");
        try {
            int nameIndex = cursor.getColumnIndex("name");
            int typeIndex = cursor.getColumnIndex("type");
            int notNullIndex = cursor.getColumnIndex("notnull");
            int pkIndex = cursor.getColumnIndex("pk");
            int defaultIndex = cursor.getColumnIndex("dflt_value");
            while (cursor.moveToNext()) {
                String name = cursor.getString(nameIndex);
                columns.put(name, new Column(name, cursor.getString(typeIndex), cursor.getInt(notNullIndex) != 0,
                        cursor.getInt(pkIndex), cursor.getString(defaultIndex), CREATED_FROM_DATABASE));
            }
        } finally {
            cursor.close();
        }
        Set<ForeignKey> foreignKeys = new HashSet<>();
        Cursor fk = database.query("PRAGMA foreign_key_list(`" + tableName + "`)");
        try {
            Map<Integer, String[]> byId = new TreeMap<>();
            Map<Integer, List<String>> from = new TreeMap<>();
            Map<Integer, List<String>> to = new TreeMap<>();
            int idIndex = fk.getColumnIndex("id");
            while (fk.moveToNext()) {
                int id = fk.getInt(idIndex);
                byId.put(id, new String[]{fk.getString(fk.getColumnIndex("table")),
                        fk.getString(fk.getColumnIndex("on_delete")), fk.getString(fk.getColumnIndex("on_update"))});
                from.computeIfAbsent(id, k -> new ArrayList<>()).add(fk.getString(fk.getColumnIndex("from")));
                to.computeIfAbsent(id, k -> new ArrayList<>()).add(fk.getString(fk.getColumnIndex("to")));
            }
            for (Map.Entry<Integer, String[]> entry : byId.entrySet()) {
                String[] v = entry.getValue();
                foreignKeys.add(new ForeignKey(v[0], v[1], v[2], from.get(entry.getKey()), to.get(entry.getKey())));
            }
        } finally {
            fk.close();
        }
        Set<Index> indices = new HashSet<>();
        Cursor list = database.query("PRAGMA index_list(`" + tableName + "`)");
        try {
            int nameIndex = list.getColumnIndex("name");
            int originIndex = list.getColumnIndex("origin");
            int uniqueIndex = list.getColumnIndex("unique");
            while (list.moveToNext()) {
                if (!"c".equals(list.getString(originIndex))) {
                    continue;
                }
                String indexName = list.getString(nameIndex);
                boolean unique = list.getInt(uniqueIndex) == 1;
                List<String> cols = new ArrayList<>();
                List<String> orders = new ArrayList<>();
                Cursor info = database.query("PRAGMA index_xinfo(`" + indexName + "`)");
                try {
                    TreeMap<Integer, String[]> bySeq = new TreeMap<>();
                    while (info.moveToNext()) {
                        int cid = info.getInt(info.getColumnIndex("cid"));
                        if (cid < 0) {
                            continue;
                        }
                        bySeq.put(info.getInt(info.getColumnIndex("seqno")), new String[]{
                                info.getString(info.getColumnIndex("name")),
                                info.getInt(info.getColumnIndex("desc")) > 0 ? "DESC" : "ASC"});
                    }
                    for (String[] v : bySeq.values()) {
                        cols.add(v[0]);
                        orders.add(v[1]);
                    }
                } finally {
                    info.close();
                }
                indices.add(new Index(indexName, unique, cols, orders));
            }
        } finally {
            list.close();
        }
        return new TableInfo(tableName, columns, foreignKeys, indices);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof TableInfo)) {
            return false;
        }
        TableInfo other = (TableInfo) o;
        return Objects.equals(name, other.name) && Objects.equals(columns, other.columns)
                && Objects.equals(foreignKeys, other.foreignKeys)
                && (indices == null || other.indices == null || indices.equals(other.indices));
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, columns, foreignKeys);
    }

    @Override
    public String toString() {
        return "TableInfo{name='" + name + "', columns=" + columns + ", foreignKeys=" + foreignKeys + ", indices=" + indices + '}';
    }

    /** A column of a table. */
    public static final class Column {
        public final String name;
        public final String type;
        public final boolean notNull;
        public final int primaryKeyPosition;
        public final String defaultValue;
        public final int createdFrom;

        public Column(String name, String type, boolean notNull, int primaryKeyPosition, String defaultValue, int createdFrom) {
            this.name = name;
            this.type = type;
            this.notNull = notNull;
            this.primaryKeyPosition = primaryKeyPosition;
            this.defaultValue = defaultValue;
            this.createdFrom = createdFrom;
        }

        /** Returns the SQLite type affinity of the declared type. */
        String affinity() {
            if (type == null) {
                return "BLOB";
            }
            String upper = type.toUpperCase(Locale.US);
            if (upper.contains("INT")) {
                return "INTEGER";
            }
            if (upper.contains("CHAR") || upper.contains("CLOB") || upper.contains("TEXT")) {
                return "TEXT";
            }
            if (upper.contains("BLOB")) {
                return "BLOB";
            }
            if (upper.contains("REAL") || upper.contains("FLOA") || upper.contains("DOUB")) {
                return "REAL";
            }
            return "NUMERIC";
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof Column)) {
                return false;
            }
            Column other = (Column) o;
            // Only whether each column belongs to the primary key is compared here, whereas Room
            // itself compares the exact primaryKeyPosition on API 20 and up.
            if ((primaryKeyPosition > 0) != (other.primaryKeyPosition > 0)) {
                return false;
            }
            if (!name.equals(other.name) || notNull != other.notNull || !affinity().equals(other.affinity())) {
                return false;
            }
            if (createdFrom == CREATED_FROM_ENTITY && other.createdFrom == CREATED_FROM_DATABASE
                    && defaultValue != null && !defaultValue.equals(other.defaultValue)) {
                return false;
            }
            if (createdFrom == CREATED_FROM_DATABASE && other.createdFrom == CREATED_FROM_ENTITY
                    && other.defaultValue != null && !other.defaultValue.equals(defaultValue)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return Objects.hash(name, notNull, primaryKeyPosition > 0);
        }

        @Override
        public String toString() {
            return "Column{name='" + name + "', type='" + type + "', notNull=" + notNull
                    + ", primaryKeyPosition=" + primaryKeyPosition + ", defaultValue='" + defaultValue + "'}";
        }
    }

    /** A foreign key of a table. */
    public static final class ForeignKey {
        public final String referenceTable;
        public final String onDelete;
        public final String onUpdate;
        public final List<String> columnNames;
        public final List<String> referenceColumnNames;

        public ForeignKey(String referenceTable, String onDelete, String onUpdate, List<String> columnNames,
                List<String> referenceColumnNames) {
            this.referenceTable = referenceTable;
            this.onDelete = onDelete;
            this.onUpdate = onUpdate;
            this.columnNames = columnNames;
            this.referenceColumnNames = referenceColumnNames;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof ForeignKey)) {
                return false;
            }
            ForeignKey other = (ForeignKey) o;
            return referenceTable.equals(other.referenceTable) && onDelete.equals(other.onDelete)
                    && onUpdate.equals(other.onUpdate) && columnNames.equals(other.columnNames)
                    && referenceColumnNames.equals(other.referenceColumnNames);
        }

        @Override
        public int hashCode() {
            return Objects.hash(referenceTable, onDelete, onUpdate, columnNames, referenceColumnNames);
        }

        @Override
        public String toString() {
            return "ForeignKey{referenceTable='" + referenceTable + "', onDelete='" + onDelete + "', onUpdate='" + onUpdate
                    + "', columnNames=" + columnNames + ", referenceColumnNames=" + referenceColumnNames + '}';
        }
    }

    /** An index of a table. */
    public static final class Index {
        public final String name;
        public final boolean unique;
        public final List<String> columns;
        public final List<String> orders;

        public Index(String name, boolean unique, List<String> columns, List<String> orders) {
            this.name = name;
            this.unique = unique;
            this.columns = columns;
            this.orders = orders;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof Index)) {
                return false;
            }
            Index other = (Index) o;
            // Index names are compared exactly and the sort orders are ignored in this stub,
            // whereas Room also compares orders and treats any two names that start with "index_"
            // as equal.
            return unique == other.unique && columns.equals(other.columns) && name.equals(other.name);
        }

        @Override
        public int hashCode() {
            return Objects.hash(name, unique, columns);
        }

        @Override
        public String toString() {
            return "Index{name='" + name + "', unique=" + unique + ", columns=" + columns + ", orders=" + orders + '}';
        }
    }
}
