/*
 * Base for seeded lookup rows such as medicine names. The current language, asked of AppManager on
 * every call, picks which of the two names getName returns and which one setName writes. Equality
 * and hashing look only at the id and the exact class.
 */
package com.norveza.e.epilepsy.inclusion.Other;

import android.database.Cursor;

import com.norveza.e.epilepsy.inclusion.Manager.AppManager;

/**
 * A lookup item with an id and an English and a Chinese name. Subclasses read their own columns.
 */
public class AppendixTypeModelReference extends BasicModelClassReference {

    private long id = -1;
    private String nameEn = "";
    private String nameZh = "";

    public AppendixTypeModelReference() {
        super();
    }

    public AppendixTypeModelReference(String name) {
        super();
        this.nameEn = name;
        // Both languages get the same text, so getName returns it whatever language is set.
        this.nameZh = name;
    }

    public AppendixTypeModelReference(Cursor cursor) {
        // The cursor constructor sets no fields here; id stays -1 and both names stay empty unless
        // a subclass reads them.
        super(cursor);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * The name in the current language, or the other one when that is empty; never null.
     */
    public String getName() {
        String name = AppManager.isChinese() ? nameZh : nameEn;
        if (name == null || name.isEmpty()) {
            // Example: in Chinese with nameZh empty and nameEn "Other", the English name is
            // returned.
            name = AppManager.isChinese() ? nameEn : nameZh;
        }
        return name == null ? "" : name;
    }

    public void setName(String name) {
        if (AppManager.isChinese()) {
            this.nameZh = name;
        } else {
            this.nameEn = name;
        }
    }

    public String getNameEn() {
        return nameEn;
    }

    public void setNameEn(String nameEn) {
        this.nameEn = nameEn;
    }

    public String getNameZh() {
        return nameZh;
    }

    public void setNameZh(String nameZh) {
        this.nameZh = nameZh;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        return id == ((AppendixTypeModelReference) o).id;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int as Long.hashCode does: id 5 gives 5, and -1 gives 0.
        return (int) (id ^ (id >>> 32));
    }

    @Override
    public String toString() {
        return getName();
    }
}
