/*
 * Tab container that starts PayHistory as its first child under the key PayHistory.
 */
package lom.car.tracker.pay;

import android.content.Intent;
import android.os.Bundle;

public class Tab2 extends TabGroupActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		 startChildActivity("PayHistory", new Intent(this, PayHistory.class));
	}
	
}
