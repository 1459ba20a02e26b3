/*
 * Holds one top-level kind: its id, its name and the list of InfoKind entries filed under it. The
 * list is kept by reference, and only the three-argument constructor fills it.
 */
package com.mitario.dailyreading.net;

import java.util.ArrayList;

/**
 *信息的种类的类别
 */
public class InfoAllKinds {
	private String id_bc;//种类id
	private String bc_name;//种类名称
	private ArrayList<InfoKind> infoKind;//种类里的类别
	/**
	 * 构造方法
	 * @param id_bc 种类id
	 * @param bc_name 种类名称
	 * @param infoKind 种类里的类别
	 */
	public InfoAllKinds(String id_bc, String bc_name,
			ArrayList<InfoKind> infoKind) {
		super();
		this.id_bc = id_bc;
		this.bc_name = bc_name;
		this.infoKind = infoKind;
	}

	/**
	 * Leaves infoKind null, so callers must null-check getInfoKind() before iterating, or supply a
	 * list through setInfoKind first.
	 */
	public InfoAllKinds(String id_bc, String bc_name) {
		super();
		this.id_bc = id_bc;
		this.bc_name = bc_name;
	}

	/**
	 * Sets only the name; id_bc and infoKind stay null.
	 */
	public InfoAllKinds(String bc_name) {
		super();
		this.bc_name = bc_name;
	}

	
	public String getId_bc() {
		return id_bc;
	}
	public void setId_bc(String id_bc) {
		this.id_bc = id_bc;
	}
	public String getBc_name() {
		return bc_name;
	}
	public void setBc_name(String bc_name) {
		this.bc_name = bc_name;
	}
	public ArrayList<InfoKind> getInfoKind() {
		return infoKind;
	}
	public void setInfoKind(ArrayList<InfoKind> infoKind) {
		this.infoKind = infoKind;
	}
	
}
