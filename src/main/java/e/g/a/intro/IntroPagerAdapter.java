/*
 * Builds the intro screens for a ViewPager, one per IntroSlide in the list it is given.
 * instantiateItem inflates a page, fills in its title, description and image, and adds it to the
 * container. It returns the view itself as the page key, so isViewFromObject compares by identity
 * and destroyItem removes that same view.
 */
package e.g.a.intro;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.pelrilix.rrbntpcgeneralmath.R;

import java.util.List;

public class IntroPagerAdapter extends PagerAdapter {

    public Context context;
    public List<IntroSlide> slides;

    public IntroPagerAdapter(Context context, List<IntroSlide> slides) {
        this.context = context;
        this.slides = slides;
    }

    @Override
    public int getCount() {
        return slides.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Works only because instantiateItem returns the page view itself as the key object.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null root means the layout's own root layout params are not applied
        // before the view is added.
        View layout_screen = layoutInflater.inflate(R.layout.layout_screen, null);

        ImageView slideImg = layout_screen.findViewById(R.id.intro_img);
        TextView slideTitle = layout_screen.findViewById(R.id.intro_title);
        TextView slideDescription = layout_screen.findViewById(R.id.intro_description);

        slideTitle.setText(slides.get(position).title);
        slideDescription.setText(slides.get(position).description);
        slideImg.setImageResource(slides.get(position).imageRes);

        // The pager expects the page to be added here, and destroyItem later removes it.
        container.addView(layout_screen);

        return layout_screen;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

}
