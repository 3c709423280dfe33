/*
 * Tests the web resource cache table through WebResourceCacheVo's static helpers. The table keeps
 * one md5 per URL and supports lookup by URL, and findUrl returns a stored URL that differs from
 * the asked one only in its ?v= value, then drops that row.
 */
package com.brinevik.mbank.lz.eliveeout.utils.webres.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebResourceCacheVoTest {

	@Test
	public void keepsOneRowPerUrl() {
		Context context = RuntimeEnvironment.getApplication();
		String url = "http://res.example/app/js/main.js?v=2";
		WebResourceCacheVo.deleteAll(context);
		WebResourceCacheVo.insertOrUpdate(context, new WebResourceCacheVo(url, "aaa"));
		// A second insertOrUpdate for the same URL replaces the md5 instead of adding a row, so
		// findByUrl returns "bbb".
		WebResourceCacheVo.insertOrUpdate(context, new WebResourceCacheVo(url, "bbb"));

		assertEquals("bbb", WebResourceCacheVo.findByUrl(context, url).getFILE_MD());
		// Asked for v=3, findUrl returns the stored v=2 address.
		assertEquals(url, WebResourceCacheVo.findUrl(context, "http://res.example/app/js/main.js?v=3"));
		WebResourceCacheVo.deleteByUrl(context, url);
		assertNull(WebResourceCacheVo.findByUrl(context, url));
	}

	@Test
	public void findUrlDropsTheOldVersionsRow() {
		Context context = RuntimeEnvironment.getApplication();
		String old = "http://res.example/app/a.css?v=1";
		WebResourceCacheVo.insert(context, new WebResourceCacheVo(old, "m"));
		assertEquals(old, WebResourceCacheVo.findUrl(context, "http://res.example/app/a.css?v=2"));
		// The row that findUrl returned is deleted once it has been found.
		assertNull(WebResourceCacheVo.findByUrl(context, old));
	}
}
