/*
 * Base for OperatorDialog items; each subclass must define toString, which becomes its row label.
 */
package com.brinevik.mbank.lz.eliveeout.android.widget.OperatorDialog;

import com.brinevik.entity.BaseVo;

public abstract class OperatorVo extends BaseVo {

    private static final long serialVersionUID = 3656616472947381355L;

    public abstract String toString();
}
