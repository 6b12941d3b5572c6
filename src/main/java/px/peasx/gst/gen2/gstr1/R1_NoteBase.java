package px.peasx.gst.gen2.gstr1;

import java.util.ArrayList;

import px.peasx.gst.model.GSTPos;

/**
 * Shared source collection for the note sections. Returns credit notes (ntty=C)
 * from sales returns and debit notes (ntty=D) from purchase returns.
 */
public abstract class R1_NoteBase extends R1_Base {

	protected R1_NoteBase(long from, long to) {
		super(from, to);
	}

	protected static final class Note {
		final GSTPos pos;
		final String ntty; // "C" credit note, "D" debit note

		Note(GSTPos pos, String ntty) {
			this.pos = pos;
			this.ntty = ntty;
		}
	}

	protected ArrayList<Note> notes() {
		ArrayList<Note> list = new ArrayList<>();
		for (GSTPos p : loader.getSalesR(from, to))
			list.add(new Note(p, "C"));
		for (GSTPos p : loader.getPurchaseR(from, to))
			list.add(new Note(p, "D"));
		return list;
	}
}
