package px.peasx.gst.db;

import com.peasx.desktop.db2.query.DbList;

import java.util.ArrayList;

import px.peasx.gst.model.GSTHsn;

public class HSN_Db implements Q_HSN {

    public HSN_Db() {

    }

    public ArrayList<GSTHsn> getSale(long f, long t) {
        final DbList<GSTHsn> posList = new DbList<>(GSTHsn.class);
        posList.setQuery(OUTWARD_HSN);
        posList.bindParam(f);
        posList.bindParam(t);
        return posList.getAll();
    }

}
