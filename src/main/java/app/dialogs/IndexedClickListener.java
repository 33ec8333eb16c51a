package app.dialogs;

import android.view.View;

import com.belritor.plank.R;

import plank.purchase.dialog.PurchaseDialog;

/**
 * The target's type depends on the action code. Any code other than 0 to 2 selects plan 1 in a
 * purchase dialog.
 */
public final class IndexedClickListener implements View.OnClickListener {
	public final int action;
	public final Object target;
	public IndexedClickListener(int action, Object target) {
		this.action = action; this.target = target;
	}
	@Override public void onClick(View view) {
		switch (action) {
			case 0 -> ((LevelUpDialog.ShareDialogButtons) target).owner.cancel();
			case 1 -> {
				var dialog = ((ProfileLockedDialog.ProfileLockedLayout) target).owner;
				// The locked-profile dialog closes before the purchase dialog opens.
				dialog.cancel();
				new PurchaseDialog(dialog.activity).show();
			}
			case 2 -> {
				var owner = ((androidx.media3.ui.c_2.a_2) target).this$0$;
				var p = owner.J0;
				if (p == null || !p.J(29)) return;
				p.h(p.R()
						.a()
						.b(1)
						.j(1, false)
						.a()
				);
				// Slot 1 gets the automatic track-selection label after the change is applied.
				owner.F.d[1] = owner.getResources().getString(R.string.exo_track_selection_auto);
				owner.K.dismiss();
			}
			default -> PurchaseDialog.selectPlan(((PurchaseDialog.ContentLayout) target).owner, 1);
		}
	}
}
