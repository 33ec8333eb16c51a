package app.dialogs;

import android.view.View;

import plank.purchase.dialog.PurchaseDialog;

/**
 * The target's type depends on the action code. Any code other than 0 and 1 selects plan 1 in a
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
			case 0 -> ((LevelDialog.LevelDialogContent) target).owner.cancel();
			case 1 -> {
				var dialog = ((ProfileLockedDialog.ProfileLockedLayout) target).owner;
				// The locked-profile dialog closes before the purchase dialog opens.
				dialog.cancel();
				new PurchaseDialog(dialog.activity).show();
			}
			default -> PurchaseDialog.selectPlan(((PurchaseDialog.ContentLayout) target).getDialog(), 1);
		}
	}
}
