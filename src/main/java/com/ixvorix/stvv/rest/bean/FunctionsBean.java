/*
 * Holds six separate string lists, each starting empty. The class is annotated @Deprecated, so
 * compilers warn wherever it is used.
 */
package com.ixvorix.stvv.rest.bean;

import java.util.ArrayList;

@Deprecated
public class FunctionsBean {

	/**
	 * Getters return the live list, so adding to it changes this object. Setters store the
	 * caller's list reference as given, including null, which the matching getter then returns.
	 */
	private ArrayList<String> Keeper = new ArrayList<String>();
	private ArrayList<String> Verdediger = new ArrayList<String>();
	private ArrayList<String> Middenvelder = new ArrayList<String>();
	private ArrayList<String> Aanvaller = new ArrayList<String>();
	private ArrayList<String> Trainer = new ArrayList<String>();
	private ArrayList<String> Staf = new ArrayList<String>();
	
	public ArrayList<String> getKeeper() {
		return Keeper;
	}
	public void setKeeper(ArrayList<String> keeper) {
		Keeper = keeper;
	}
	public ArrayList<String> getVerdediger() {
		return Verdediger;
	}
	public void setVerdediger(ArrayList<String> verdediger) {
		Verdediger = verdediger;
	}
	public ArrayList<String> getMiddenvelder() {
		return Middenvelder;
	}
	public void setMiddenvelder(ArrayList<String> middenvelder) {
		Middenvelder = middenvelder;
	}
	public ArrayList<String> getAanvaller() {
		return Aanvaller;
	}
	public void setAanvaller(ArrayList<String> aanvaller) {
		Aanvaller = aanvaller;
	}
	public ArrayList<String> getTrainer() {
		return Trainer;
	}
	public void setTrainer(ArrayList<String> trainer) {
		Trainer = trainer;
	}
	public ArrayList<String> getStaf() {
		return Staf;
	}
	public void setStaf(ArrayList<String> staf) {
		Staf = staf;
	}
}
