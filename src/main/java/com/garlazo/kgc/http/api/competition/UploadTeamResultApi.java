package com.garlazo.kgc.http.api.competition;

import g.m.d.o.e_2;

import java.io.File;
import java.util.List;

/**
 * Request that uploads team result files under an id. The list is kept as passed and is not
 * copied.
 */
public class UploadTeamResultApi implements e_2 {

    private List<File> file;
    private String id;

    public UploadTeamResultApi setFile(List<File> file) {
        this.file = file;
        return this;
    }

    public UploadTeamResultApi setId(String id) {
        this.id = id;
        return this;
    }

    @Override
    public String e() {
        return "competition/uploadTeamResult";
    }
}
