/*
 * Checks SqlHelp's IN-list helpers: convetString single-quotes each value, doubles any inner quote
 * and joins them with commas, and convetList turns null into the text "null".
 */
package com.selbetra.util.dao;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;

public class SqlHelpTest {

	@Test
	public void inLists() {
		assertEquals("'a','O''b','3'", SqlHelp.convetString(new Object[] { "a", "O'b", 3 }));
		assertEquals("", SqlHelp.convetString(new Object[0]));
		assertEquals(Arrays.asList("1", "null"), SqlHelp.convetList(new Object[] { 1, null }));
	}
}
