/*
 * A player entry made of id, short name, image, shirt number and starting-lineup flag. Every field
 * is a String that starts as "", so a fresh bean returns "" rather than null for each one.
 */
package com.ixvorix.stvv.rest.bean;

public class ManMatchBean {

    private String person_id = "";
    private String person_short = "";
    private String person_img = "";
    /**
     * The shirt number is kept as text, so a caller that needs a number must parse it.
     */
    private String shirt_number = "";
    /**
     * Held as a String rather than a boolean. This class does no parsing of it, so callers decide
     * which text counts as true.
     */
    private String starting_lineup = "";

    public ManMatchBean() {
    }

    public String getPerson_id() {
        return person_id;
    }

    public void setPerson_id(String person_id) {
        this.person_id = person_id;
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

    public String getShirt_number() {
        return shirt_number;
    }

    public void setShirt_number(String shirt_number) {
        this.shirt_number = shirt_number;
    }

    public String getStarting_lineup() {
        return starting_lineup;
    }

    public void setStarting_lineup(String starting_lineup) {
        this.starting_lineup = starting_lineup;
    }

}
