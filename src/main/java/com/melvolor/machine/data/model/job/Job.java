/*
 * Holds a resume posting together with its owner's profile, experiences and skills as nested
 * beans. The nested classes are Serializable as well, because Java serialization writes the whole
 * object graph when a Job goes into an Intent; a nested type without it would fail at runtime.
 * Only susp has a setter, so it can be changed in place while everything else stays as read.
 */
package com.melvolor.machine.data.model.job;

import com.melvolor.machine.data.model.Account;

import java.io.Serializable;
import java.util.List;

/**
 * A job wanted (resume) posted by a manipulator; the nested beans travel with it in the Intent.
 */
public class Job implements Serializable {
    private int id;
    private String title;
    private String tel;
    private String position;
    private String salary;
    private int years;
    private String entryTime;
    private int state;
    /**
     * A missing key leaves these int codes at 0, and that cannot be told apart from an explicit 0.
     */
    private int susp;
    private int examine;
    private ManipulatorBean manipulator;
    /**
     * Both lists are null when the response leaves the array out, so callers must check before
     * iterating.
     */
    private List<ExperienceBean> experiences;
    private List<SkillBean> skills;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getTel() {
        return tel;
    }

    public String getPosition() {
        return position;
    }

    public String getSalary() {
        return salary;
    }

    public int getYears() {
        return years;
    }

    public String getEntryTime() {
        return entryTime;
    }

    public int getState() {
        return state;
    }

    public int getSusp() {
        return susp;
    }

    public void setSusp(int susp) {
        this.susp = susp;
    }

    public int getExamine() {
        return examine;
    }

    public ManipulatorBean getManipulator() {
        return manipulator;
    }

    public List<ExperienceBean> getExperiences() {
        return experiences;
    }

    public List<SkillBean> getSkills() {
        return skills;
    }

    /**
     * age is an int, so a missing value reads as 0 rather than empty.
     */
    public static class ManipulatorBean implements Serializable {
        private String name;
        private String sex;
        private int age;
        private String education;
        private String major;
        private String address;
        private Account account;

        public String getName() {
            return name;
        }

        public String getSex() {
            return sex;
        }

        public int getAge() {
            return age;
        }

        public String getEducation() {
            return education;
        }

        public String getMajor() {
            return major;
        }

        public String getAddress() {
            return address;
        }

        public Account getAccount() {
            return account;
        }
    }

    /**
     * Each experience and skill is wrapped in an object with one string field. The response's
     * arrays must therefore hold objects with experience or skill keys, not bare strings.
     */
    public static class ExperienceBean implements Serializable {
        private String experience;

        public String getExperience() {
            return experience;
        }
    }

    public static class SkillBean implements Serializable {
        private String skill;

        public String getSkill() {
            return skill;
        }
    }
}
