// Stand-in for xUtils 2's Selector (no registry serves xUtils): names the class whose table DbUtils.findAll reads.
package com.lidroid.xutils.db.sqlite;

public class Selector {

	private final Class<?> entityType;

	private Selector(Class<?> entityType) {
		this.entityType = entityType;
	}

	public static Selector from(Class<?> entityType) {
		return new Selector(entityType);
	}

	public Class<?> getEntityType() {
		return entityType;
	}
}
