/*
 * Starts the PortalStub servers, builds the start menu under Robolectric, and prints its title and
 * the text of each child of the layout root.
 */
package com.vallenix.tv;

import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// Starts the app (README): surefire runs it only when named with -Dtest=Exemplo.
@RunWith(RobolectricTestRunner.class)
public class Exemplo {

	@Test
	public void inicia() throws Exception {
		PortalStub.iniciar();
		TelaInicialPosActivity tela = Robolectric.buildActivity(TelaInicialPosActivity.class).setup().get();
		// Each child is cast to TextView, so a child of any other view kind would throw
		// ClassCastException.
		ViewGroup menu = (ViewGroup) tela.<ViewGroup>findViewById(android.R.id.content).getChildAt(0);
		System.out.println("== " + tela.getTitle() + " ==");
		for (int i = 0; i < menu.getChildCount(); i++) {
			System.out.println("[ " + ((TextView) menu.getChildAt(i)).getText() + " ]");
		}
	}
}
