/*
 * Reads column labels and string values from whatever row the wrapped ResultSet currently points
 * at. The caller must move the cursor itself. Each SQLException is rethrown as an unchecked
 * IllegalStateException.
 */
package com.garvazo.commons.fd.database;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

/**
 * <p> DataSet</p>
 * <p> ResultSet 의 현재 행을 컬럼 라벨로 읽는다.</p>
 */
public class DataSet {

	private ResultSet rs;

	public DataSet(ResultSet rs) {
		this.rs = rs;
	}

	public String[] getColumnLabels() {
		try {
			ResultSetMetaData md = rs.getMetaData();
			String[] labels = new String[md.getColumnCount()];
			for (int i = 0; i < labels.length; i++) {
				// JDBC column indexes start at 1, so array slot i holds column i + 1.
				labels[i] = md.getColumnLabel(i + 1);
			}
			return labels;
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
	}

	public String get(String label) {
		try {
			return rs.getString(label);
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
	}
}
