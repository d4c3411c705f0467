/*
 * Request for competition/uploadTeamResult carrying an id and a list of File objects; setFile
 * stores the caller's list reference itself, not a copy, so the caller and this request share one
 * list.
 */
package com.garlazo.kgc.http.api.competition;

import com.hjq.http.config.IRequestApi;

import java.io.File;
import java.util.List;

public class UploadTeamResultApi implements IRequestApi {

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
    public String getApi() {
        return "competition/uploadTeamResult";
    }
}
