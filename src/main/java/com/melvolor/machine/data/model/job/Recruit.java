/*
 * Holds a recruitment posting: title, workplace address, experience wanted, release time, a salary
 * range as two floats, the sex, age and education wanted, machine base type and model, examine and
 * susp codes and the employer's Account. It is Serializable for Intent passing, and only susp can
 * be changed after reading.
 */
package com.melvolor.machine.data.model.job;

import com.melvolor.machine.data.model.Account;

import java.io.Serializable;

/**
 * A recruitment posted by an employer.
 */
public class Recruit implements Serializable {
    private int id;
    private String title;
    private String address;
    private String experience;
    private String releaseTime;
    /**
     * The range runs from minsalary to maxsalary, for example 5000 to 8000. Nothing here checks
     * that min is not above max.
     */
    private float minsalary;
    private float maxsalary;
    private String sex;
    /**
     * age is a string, unlike Job's int years, so it holds whatever text the response sends.
     */
    private String age;
    private String education;
    private String baseType;
    private String model;
    private int examine;
    private int susp;
    private Account account;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getAddress() {
        return address;
    }

    public String getExperience() {
        return experience;
    }

    public String getReleaseTime() {
        return releaseTime;
    }

    public float getMinsalary() {
        return minsalary;
    }

    public float getMaxsalary() {
        return maxsalary;
    }

    public String getSex() {
        return sex;
    }

    public String getAge() {
        return age;
    }

    public String getEducation() {
        return education;
    }

    public String getBaseType() {
        return baseType;
    }

    public String getModel() {
        return model;
    }

    public int getExamine() {
        return examine;
    }

    public int getSusp() {
        return susp;
    }

    public void setSusp(int susp) {
        this.susp = susp;
    }

    public Account getAccount() {
        return account;
    }
}
