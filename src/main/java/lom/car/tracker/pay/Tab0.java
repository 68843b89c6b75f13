/*
 * Tab container that, on creation, starts MainActivity as its first child under the key
 * DashBoardActivity.
 */
package lom.car.tracker.pay;

import android.content.Intent;
import android.os.Bundle;

import lom.car.tracker.MainActivity;

public class Tab0 extends TabGroupActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		startChildActivity("DashBoardActivity", new Intent(this, MainActivity.class));
	}
}
