// Stand-in for the app's server: the categories and articles of articles.txt beside this file.
package com.elvetor.fafala.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Articles {

    static final class Article {
        final int id;
        final int category;
        final int time;
        final int reads;
        final int shares;
        final int covers;
        final String title;
        final String summary;
        final String text;

        Article(int category, String[] f) {
            this.category = category;
            this.id = Integer.parseInt(f[1]);
            this.time = (int) LocalDateTime.parse(f[2], DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"))
                    .atZone(ZoneId.systemDefault()).toEpochSecond();
            this.reads = Integer.parseInt(f[3]);
            this.shares = Integer.parseInt(f[4]);
            this.covers = Integer.parseInt(f[5]);
            this.title = f[6];
            this.summary = f[7];
            this.text = f[8];
        }
    }

    /** Category id to name, in the file's order. */
    final Map<Integer, String> categories = new LinkedHashMap<>();
    final Map<Integer, Article> byId = new LinkedHashMap<>();

    static Articles load() throws IOException {
        Articles articles = new Articles();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                Articles.class.getResourceAsStream("articles.txt"), StandardCharsets.UTF_8))) {
            int category = 0;
            for (String line; (line = in.readLine()) != null; ) {
                if (line.trim().isEmpty() || line.startsWith("#")) continue;
                String[] f = line.split("\\|");
                for (int i = 0; i < f.length; i++) f[i] = f[i].trim();
                if (f[0].equals("category")) {
                    category = Integer.parseInt(f[1]);
                    articles.categories.put(category, f[2]);
                } else {
                    Article article = new Article(category, f);
                    articles.byId.put(article.id, article);
                }
            }
        }
        return articles;
    }

    /** The category's articles, newest first. */
    List<Article> inCategory(int category) {
        List<Article> list = new ArrayList<>();
        for (Article a : byId.values()) if (a.category == category) list.add(a);
        list.sort((a, b) -> b.time - a.time);
        return list;
    }
}
