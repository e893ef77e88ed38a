/*
 * Plain holder for one person's display data. Every field is a String that starts as an empty
 * string, so a new instance returns "" from each getter until a setter passes another value,
 * including null.
 */
package com.ixvorix.stvv.rest.bean;

public class MotmMatchMotm {
    /**
     * Empty-string defaults mean an unset field never yields null; a null can still be stored
     * through the setter, so readers cannot rely on non-null values.
     */
    private String person_id = "";
    private String person_name = "";
    private String person_short = "";
    private String person_img = "";
    private String function = "";
    /**
     * The shirt number is kept as text, so a value such as "07" keeps its leading zero.
     */
    private String shirt_number = "";

    public String getPerson_id() {
        return person_id;
    }

    public void setPerson_id(String person_id) {
        this.person_id = person_id;
    }

    public String getPerson_name() {
        return person_name;
    }

    public void setPerson_name(String person_name) {
        this.person_name = person_name;
    }

    public String getPerson_short() {
        return person_short;
    }

    public void setPerson_short(String person_short) {
        this.person_short = person_short;
    }

    public String getPerson_img() {
        return person_img;
    }

    public void setPerson_img(String person_img) {
        this.person_img = person_img;
    }

    public String getFunction() {
        return function;
    }

    public void setFunction(String function) {
        this.function = function;
    }

    public String getShirt_number() {
        return shirt_number;
    }

    public void setShirt_number(String shirt_number) {
        this.shirt_number = shirt_number;
    }
}
