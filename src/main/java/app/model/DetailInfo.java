/*
 * Serializable name/value pair in which either field may be null.
 */
package app.model;

import androidx.annotation.Nullable;

import java.io.Serializable;

public class DetailInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    @Nullable
    public String name;
    @Nullable
    public String value;

}
