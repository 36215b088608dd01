/*
 * Wraps the jobList array of resumes; it is null when the key is absent.
 */
package com.melvolor.machine.data.remote;

import com.melvolor.machine.data.model.job.Job;

import java.util.List;

public class JobBean {
    private List<Job> jobList;

    public List<Job> getJobList() {
        return jobList;
    }
}
