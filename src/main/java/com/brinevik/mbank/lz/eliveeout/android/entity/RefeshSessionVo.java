/*
 * Response of the session refresh request, holding only a status and a message as strings.
 */
package com.brinevik.mbank.lz.eliveeout.android.entity;

import com.brinevik.entity.BaseVo;

/**
 * 刷新会话（ezex/refreshSession.do）应答
 */
public class RefeshSessionVo extends BaseVo {

	private static final long serialVersionUID = 1L;

	private String STATUS;
	private String MSG;
}
