/*
 * Wraps the recruitList array of recruitments; it is null when the key is absent.
 */
package com.melvolor.machine.data.remote;

import com.melvolor.machine.data.model.job.Recruit;

import java.util.List;

public class RecruitBean {
    private List<Recruit> recruitList;

    public List<Recruit> getRecruitList() {
        return recruitList;
    }
}
