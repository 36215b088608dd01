/*
 * Holds one application record read from a response: applicant name, company, legal person, phone,
 * address, an application type string and the licence image object.
 */
package com.melvolor.machine.data.model;

/**
 * The seller, logistics or repair application of the user; ctimg is the licence image.
 */
public class Seller {
    private String name;
    private String company;
    private String legal;
    private String tel;
    private String address;
    private String type;
    private Ctimg ctimg;

    public String getName() {
        return name;
    }

    public String getCompany() {
        return company;
    }

    public String getLegal() {
        return legal;
    }

    public String getTel() {
        return tel;
    }

    public String getAddress() {
        return address;
    }

    public String getType() {
        return type;
    }

    public Ctimg getCtimg() {
        return ctimg;
    }

    /**
     * ctimg arrives as an object holding ctpath, not as a bare path string. The path is therefore
     * read through getCtimg().getCtpath(), which throws if ctimg is null.
     */
    public static class Ctimg {
        private String ctpath;

        public String getCtpath() {
            return ctpath;
        }
    }
}
